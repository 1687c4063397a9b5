/*
 * Adds one line naming a terminal to the inherited stream statistics popup; setTerminalInfo fills
 * that line and makes it visible.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

/**
 * 码流信息 (TV): the stream statistics panel of StreamInfosPopupWindow, with this terminal's name,
 * id and server domain above the figures.
 */
public class TVStreamInfosPopupWindow extends StreamInfosPopupWindow {

    public TVStreamInfosPopupWindow(Context context) {
        super(context);
    }

    /**
     * Builds the name, then the id in brackets, then the domain, with two spaces before each later
     * part: name "A", id 5 and domain "d" give "A  (5)  d". A null member or domain drops its
     * part; with both null the line is shown empty.
     */
    public void setTerminalInfo(MemberInfo memberInfo, String domain) {
        TextView terminalInfo = (TextView) getContentView().findViewById(R.id.terminal_info_tv);
        StringBuilder info = new StringBuilder();
        if (memberInfo != null) {
            info.append(memberInfo.getTername()).append("  (").append(memberInfo.getTermid()).append(")");
        }
        if (domain != null) {
            info.append("  ").append(domain);
        }
        terminalInfo.setText(info.toString());
        terminalInfo.setVisibility(View.VISIBLE);
    }
}
