/*
 * Shows a full-screen popup, anchored at the bottom, that lists statistics for the media streams
 * being sent and received as labelled text blocks. Producers call updateSRSendStreamInfo or
 * updateSRRecvStreamInfo, which only post a message to mHandler. The handler then runs
 * initSendStreamData or initRecvStreamData on its own thread, and these rebuild the StringBuffers
 * and set the four stream TextViews. Each update replaces the earlier text instead of adding to
 * it. Opening the window hides a floating menu through ShareEvent, and dismissing it shows the
 * menu again. The cancel button wipes all cached state and then calls the registered
 * ClickListenerInterface.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ShareEvent;

import java.util.List;

import org.fenratia.galmevel.entry.RecvAudioStreamInfo;
import org.fenratia.galmevel.entry.RecvVideoStreamInfo;
import org.fenratia.galmevel.entry.SRRecvStreamInfo;
import org.fenratia.galmevel.entry.SRSendStreamInfo;
import org.fenratia.galmevel.util.StringUtil;

/**
 * 码流信息
 */
public class StreamInfosPopupWindow extends PopupWindow {

    /**
     * Message codes for mHandler: one for a list of send stats, one for a list of receive stats,
     * with the list carried in msg.obj.
     */
    private final static int SEND_STREAM_INFO_MSG = 100;
    private final static int RECV_STREAM_INFO_MSG = 101;
    private Context mContext;
    SRLog log = new SRLog(StreamInfosPopupWindow.class.getName(), Configure.LOG_LEVE);
    private ClickListenerInterface clickListener;
    private TextView tvContent;
    private TextView send_stream_tv, audio_stream_tv, video_stream_tv, h239_stream_tv;
    /**
     * Working buffers, created lazily and reused across updates; each is emptied at the start of a
     * new update so the view shows only the latest round.
     */
    private StringBuffer sendBuffer, recvAudioBuffer, recvVideoBuffer, recvH239Buffer;
    /**
     * Text last assembled for each section, kept so the matching TextView can be set after the
     * loop that builds it.
     */
    private String sendStrb = "", recvAudioStrb = "", recvVideoStrb = "", recvH239Strb = "";
    private List<RecvAudioStreamInfo> recvAudioInfoList;
    private List<RecvVideoStreamInfo> recvVideoInfoList;
    private RecvVideoStreamInfo recvH239Infos = null;
    private RecvAudioStreamInfo audioInfo = null;
    private RecvVideoStreamInfo videoInfo = null;
    private SRSendStreamInfo sendInfo = null;
    private SRRecvStreamInfo recvInfo = null;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this window, so construction must happen on a thread with a Looper, such as the UI thread;
     * all view updates then run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_STREAM_INFO_MSG:
                    initSendStreamData((List<SRSendStreamInfo>) msg.obj);
                    break;
                case RECV_STREAM_INFO_MSG:
                    initRecvStreamData((List<SRRecvStreamInfo>) msg.obj);
                    break;
            }
        }
    };

    /**
     * Runs the layout lookups before setContentView so the header and the stream TextViews are
     * bound before any update arrives.
     */
    public StreamInfosPopupWindow(Context context) {
        // Hides the floating menu while the popup exists; the dismiss listener below turns it back
        // on.
        ShareEvent.getInstance().showOrHideMenuFloatView(false);
        // The application context is kept only for reading string resources; the activity context
        // is still used for inflation so themed attributes resolve.
        this.mContext = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sr_stream_info_layout, null);
        findTitleview(view);
        findview(view);

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.sr_AnimBottom);
        // ARGB 0xb0000000 is black at alpha 176/255, about 69% opaque, which dims everything
        // behind the full-screen popup.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ShareEvent.getInstance().showOrHideMenuFloatView(true);
            }
        });
    }

    /**
     * Reuses a shared title bar layout: the back button and the left text are hidden, the centre
     * text shows the title, and the right text becomes the cancel button.
     */
    private void findTitleview(View v) {
        View header = v.findViewById(R.id.stream_info_title);
        ImageView btnBack = (ImageView) header.findViewById(R.id.btnBack);
        TextView tvTxt = (TextView) header.findViewById(R.id.tvTxt);
        tvContent = (TextView) header.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) header.findViewById(R.id.tvBtn);
        header.setBackgroundResource(R.color.sr_white);
        btnBack.setVisibility(View.INVISIBLE);
        tvTxt.setVisibility(View.INVISIBLE);
        tvContent.setText(mContext.getResources().getString(R.string.sr_streamInfos));
        tvBtn.setText(mContext.getResources().getString(R.string.sr_cancel));
        // The listener checks the view id, so it reacts only to this cancel button.
        tvBtn.setOnClickListener(new clickListener());
    }

    private void findview(View v) {
        send_stream_tv = (TextView) v.findViewById(R.id.send_stream_tv);
        audio_stream_tv = (TextView) v.findViewById(R.id.audio_stream_tv);
        video_stream_tv = (TextView) v.findViewById(R.id.video_stream_tv);
        h239_stream_tv = (TextView) v.findViewById(R.id.h239_stream_tv);
    }

    /**
     * Rebuilds the send section from the given list; an empty or null list leaves the current text
     * unchanged.
     */
    public void initSendStreamData(List<SRSendStreamInfo> sendStreamInfoList) {
        if (sendStreamInfoList == null || sendStreamInfoList.size() <= 0) {
            return;
        }
        int sendListSize = sendStreamInfoList.size();

        // The buffer is null on first use and again after clearData, so it is recreated here.
        if (sendBuffer == null) {
            sendBuffer = new StringBuffer();
        }
        for (int j = 0; j < sendListSize; j++) {
            sendInfo = sendStreamInfoList.get(j);
            if (sendInfo == null) {
                return;
            }
            //音频发送编码名称
            String audioCodecName = sendInfo.getAudioCodecName();
            //音频发送采样率
            int audioSampleRate = sendInfo.getAudioSampleRate();
            //音频发送码率
            int audioBitrate = sendInfo.getAudioBitrate();
            //视频发送编码名称
            String videoCodecName = sendInfo.getVideoCodecName();
            //视频发送小流帧率
            int videoLFps = sendInfo.getVideoLFps();
            //视频发送小流码率
            int videoLBitrate = sendInfo.getVideoLBitrate();
            //视频发送小流宽
            int videoLWidth = sendInfo.getVideoLWidth();
            //视频发送小流高
            int videoLHeight = sendInfo.getVideoLHeight();
            //视频发送中流帧率
            int videoMFps = sendInfo.getVideoMFps();
            //视频发送中流码率
            int videoMBitrate = sendInfo.getVideoMBitrate();
            //视频发送中流宽
            int videoMWidth = sendInfo.getVideoMWidth();
            //视频发送中流高
            int videoMHeight = sendInfo.getVideoMHeight();
            //视频发送大流的帧率
            int videoHFps = sendInfo.getVideoHFps();
            //视频发送大流的码率
            int videoHBitrate = sendInfo.getVideoHBitrate();
            //视频发送大流宽
            int videoHWidth = sendInfo.getVideoHWidth();
            //视频发送大流高
            int videoHHeight = sendInfo.getVideoHHeight();
            //视频h239通道发送编码名称
            String h239CodecName = sendInfo.getH239CodecName();
            //视频发送桌面共享帧率
            int h239Fps = sendInfo.getH239Fps();
            //视频发送桌面共享流码率
            int h239Bitrate = sendInfo.getH239Bitrate();
            //视频发送桌面共享流宽
            int h239Width = sendInfo.getH239Width();
            //视频发送桌面共享流高
            int h239Height = sendInfo.getH239Height();
            int up_qos_kbps = sendInfo.getUp_qos_kbps();
            int network_state = sendInfo.getNetwork_state();


            // The first entry starts a new round: the old text and buffer are emptied so that
            // entries from this list replace the previous update instead of being appended after
            // it.
            if (j == 0) {
                if (!StringUtil.isEmptyOrNull(sendStrb)) {
                    sendStrb = "";
                }
                sendBuffer.setLength(0);
            }

            // Each entry adds one block, and every block starts with the list size. For example, a
            // list of two entries gives two blocks, each beginning with "(size:2)".
            sendBuffer.append("(size:" + sendStreamInfoList.size() + ")" + "  " + "音频发送编码名称:" + audioCodecName + " " + "\n" +
                    "音频发送采样率:" + audioSampleRate + " " + "\n" +
                    "音频发送码率:" + audioBitrate + " " + "\n" +
                    "视频发送编码名称:" + videoCodecName + " " + "\n" +
                    "视频发送小流帧率:" + videoLFps + " " + "\n" +
                    "视频发送小流码率:" + videoLBitrate + " " + "\n" +
                    "视频发送小流宽:" + videoLWidth + " " + "\n" +
                    "视频发送小流高:" + videoLHeight + " " + "\n" +
                    "视频发送中流帧率:" + videoMFps + " " + "\n" +
                    "视频发送中流码率:" + videoMBitrate + " " + "\n" +
                    "视频发送中流宽:" + videoMWidth + " " + "\n" +
                    "视频发送中流高:" + videoMHeight + " " + "\n" +
                    "视频发送大流帧率:" + videoHFps + " " + "\n" +
                    "视频发送大流码率:" + videoHBitrate + " " + "\n" +
                    "视频发送大流宽:" + videoHWidth + " " + "\n" +
                    "视频发送大流高:" + videoHHeight + " " + "\n" +
                    "视频h239通道发送编码名称:" + h239CodecName + " " + "\n" +
                    "视频发送桌面共享帧率:" + h239Fps + " " + "\n" +
                    "视频发送桌面共享流码率:" + h239Bitrate + " " + "\n" +
                    "视频发送桌面共享流宽:" + h239Width + " " + "\n" +
                    "视频发送桌面共享流高:" + h239Height + " " + "\n" +
                    "上行评估码率:" + up_qos_kbps + "" + "\n" +
                    "网络上行状况:" + network_state + "" + "\n");
            sendStrb = sendBuffer.toString();
        }
        // The view reference is null after clearData, so later updates then only rebuild the
        // string.
        if (send_stream_tv != null) {
            send_stream_tv.setText(sendStrb);
        }
    }

    /**
     * Rebuilds the receive sections from a list of receive snapshots. Each snapshot may carry
     * audio streams, video streams, one desktop-share stream and the downlink estimate; sections
     * whose list is null or empty keep their previous text.
     */
    public void initRecvStreamData(List<SRRecvStreamInfo> recvStreamInfoList) {
        if (recvStreamInfoList == null || recvStreamInfoList.size() <= 0) {
            return;
        }
        int recvListSize = recvStreamInfoList.size();

        // Every outer entry overwrites all three sections, so with several snapshots each view
        // ends up with the last snapshot that had data for it.
        for (int j = 0; j < recvListSize; j++) {
            recvInfo = recvStreamInfoList.get(j);
            recvAudioInfoList = recvInfo.getRecvAudioStreamInfoList();
            recvVideoInfoList = recvInfo.getRecvVideoStreamInfoList();
            recvH239Infos = recvInfo.getRecvH239StreamInfo();
            int down_qos_kbps = recvInfo.getDown_qos_kbps();
            int network_status = recvInfo.getNetwork_status();

            //接收音频流
            if (recvAudioInfoList != null && recvAudioInfoList.size() > 0) {
                int audioListSize = recvAudioInfoList.size();

                if (recvAudioBuffer == null) {
                    recvAudioBuffer = new StringBuffer();
                }
                for (int i = 0; i < audioListSize; i++) {
                    audioInfo = recvAudioInfoList.get(i);
                    if (audioInfo == null) {
                        return;
                    }
                    int id = audioInfo.getId();
                    //接收流的名字，也就是该接收流用的解码器名称
                    String codecName = audioInfo.getCodecName();
                    //接收音频流采样率
                    int sampleRate = audioInfo.getSampleRate();
                    //接收音频流码率
                    int bitRate = audioInfo.getBitRate();
                    //接收流音频流声道
                    int recCodecChs = audioInfo.getRecCodecChs();
                    // 接收音频流丢包率
                    float loseRate = audioInfo.getLoseRate();

                    // Resets audio text at the first stream of each snapshot, so three audio
                    // streams in one snapshot produce three blocks, and the next snapshot replaces
                    // them.
                    if (i == 0) {//新回合开始
                        if (!StringUtil.isEmptyOrNull(recvAudioStrb)) {
                            recvAudioStrb = "";
                        }
                        recvAudioBuffer.setLength(0);
                    }
                    // Each block starts with the audio list size, followed by that stream's id,
                    // codec, sample rate, bitrate, channels and loss rate.
                    recvAudioBuffer.append("(size:" + recvAudioInfoList.size() + ")" + "  " + "接收音频流ID:" + id + " " + "\n" +
                            "接收音频流名称:" + codecName + " " + "\n" +
                            "接收音频流采样率:" + sampleRate + " " + "\n" +
                            "接收音频流码率:" + bitRate + " " + "\n" +
                            "接收音频流通道:" + recCodecChs + " " + "\n" +
                            "接收音频流丢包率:" + loseRate + " " + "\n");
                    recvAudioStrb = recvAudioBuffer.toString();
                }
                if (audio_stream_tv != null) {
                    audio_stream_tv.setText(recvAudioStrb);
                }
            }

            //接收视频流
            if (recvVideoInfoList != null && recvVideoInfoList.size() > 0) {
                int videoListSize = recvVideoInfoList.size();

                if (recvVideoBuffer == null) {
                    recvVideoBuffer = new StringBuffer();
                }

                for (int i = 0; i < videoListSize; i++) {
                    videoInfo = recvVideoInfoList.get(i);
                    if (videoInfo == null) {
                        return;
                    }
                    int id = videoInfo.getId();
                    //接收流的名字，也就是该接收流用的解码器名称
                    String codecName = videoInfo.getCodecName();
                    //接收视频流帧率
                    int fps = videoInfo.getFps();
                    //接收视频流码率
                    int bitRate = videoInfo.getBitRate();
                    // 接收视频流丢包率
                    float loseRate = videoInfo.getLoseRate();
                    //接收视频流宽度
                    int width = videoInfo.getWidth();
                    //接收视频流高
                    int height = videoInfo.getHeight();

                    // The video section follows the same reset rule as audio: it is emptied at the
                    // first stream of each snapshot.
                    if (i == 0) {//新回合开始
                        if (!StringUtil.isEmptyOrNull(recvVideoStrb)) {
                            recvVideoStrb = "";
                        }
                        recvVideoBuffer.setLength(0);
                    }
                    recvVideoBuffer.append("(size:" + recvVideoInfoList.size() + ")" + "  " + "接收视频流ID:" + id + " " + "\n" +
                            "接收视频流名称:" + codecName + " " + "\n" +
                            "接收视频流帧率:" + fps + " " + "\n" +
                            "接收视频流码率:" + bitRate + " " + "\n" +
                            "接收视频丢包率:" + loseRate + " " + "\n" +
                            "接收视频流宽度:" + width + " " + "\n" +
                            "接收视频流高度:" + height + " " + "\n");
                    recvVideoStrb = recvVideoBuffer.toString();
                }
                if (video_stream_tv != null) {
                    video_stream_tv.setText(recvVideoStrb);
                }
            }
            //桌面共享h239视频流
            if (recvH239Buffer == null) {
                recvH239Buffer = new StringBuffer();
            }
            // Unlike audio and video, this section is emptied for every snapshot even when it has
            // no share stream, because the downlink estimate below is always written into it.
            recvH239Buffer.setLength(0);
            if (recvH239Infos != null) {
                int id = recvH239Infos.getId();
                //接收流的名字，也就是该接收流用的解码器名称
                String codecName = recvH239Infos.getCodecName();
                //接收视频流帧率
                int fps = recvH239Infos.getFps();
                //接收视频流码率
                int bitRate = recvH239Infos.getBitRate();
                // 接收视频流丢包率
                float loseRate = recvH239Infos.getLoseRate();
                //接收视频流宽度
                int width = recvH239Infos.getWidth();
                //接收视频流高
                int height = recvH239Infos.getHeight();

                // The previous string is dropped here, but the value actually shown is reassigned
                // from the buffer after the downlink lines are appended.
                if (!StringUtil.isEmptyOrNull(recvH239Strb)) {
                    recvH239Strb = "";
                }
                recvH239Buffer.append("接收视频流ID:" + id + " " + "\n" +
                        "接收视频流名称:" + codecName + " " + "\n" +
                        "接收视频流帧率:" + fps + " " + "\n" +
                        "接收视频流码率:" + bitRate + " " + "\n" +
                        "接收视频丢包率:" + loseRate + " " + "\n" +
                        "接收视频流宽度:" + width + " " + "\n" +
                        "接收视频流高度:" + height + " " + "\n");
            }
            // The downlink estimate and network status are appended whether or not a share stream
            // exists, so this view is never left blank after a receive update.
            recvH239Buffer.append("下行评估码率:" + down_qos_kbps + " " + "\n" +
                    "网络下行状况:" + network_status + " " + "\n");
            recvH239Strb = recvH239Buffer.toString();
            if (h239_stream_tv != null) {
                h239_stream_tv.setText(recvH239Strb);
            }
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the popup is showing closes it, and the OnDismissListener
        // then restores the floating menu.
        if (!this.isShowing()) {
            ShareEvent.getInstance().showOrHideMenuFloatView(false);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 取消按钮的监听接口
     */
    public interface ClickListenerInterface {
        void onCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Handles the cancel button: it clears all cached data and then calls onCancel. It does not
     * dismiss the window itself, and setClicklistener must have been called first, because
     * clickListener is used without a null check.
     */
    private class clickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tvBtn) {
                clearData();
                clickListener.onCancel();
            }
        }
    }

    /**
     * Releases the views, buffers and cached stream objects and removes any queued update
     * messages, so a pending update cannot refill the text after cancel. Later updates recreate
     * the buffers, but the views stay null, so nothing is displayed again.
     */
    private void clearData(){
        if (send_stream_tv != null) {
            send_stream_tv = null;
        }
        if (audio_stream_tv != null) {
            audio_stream_tv = null;
        }
        if (video_stream_tv != null) {
            video_stream_tv = null;
        }
        if (h239_stream_tv != null) {
            h239_stream_tv = null;
        }
        if (tvContent != null) {
            tvContent = null;
        }
        if (sendBuffer != null) {
            sendBuffer.setLength(0);
            sendBuffer = null;
        }
        if (recvAudioBuffer != null) {
            recvAudioBuffer.setLength(0);
            recvAudioBuffer = null;
        }
        if (recvVideoBuffer != null) {
            recvVideoBuffer.setLength(0);
            recvVideoBuffer = null;
        }
        if (recvH239Buffer != null) {
            recvH239Buffer.setLength(0);
            recvH239Buffer = null;
        }
        sendStrb = "";
        recvAudioStrb = "";
        recvVideoStrb = "";
        recvH239Strb = "";

        if(recvAudioInfoList!=null){
            // The receive lists are cleared in place through the references taken from the last
            // receive snapshot.
            recvAudioInfoList.clear();
            recvAudioInfoList=null;
        }
        if(recvVideoInfoList!=null){
            recvVideoInfoList.clear();
            recvVideoInfoList=null;
        }

        recvH239Infos = null;
        audioInfo = null;
        videoInfo = null;
        sendInfo = null;
        recvInfo = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Can be called from any thread; the list is passed as the message object and is read only
     * when the handler processes the message.
     */
    public void updateSRSendStreamInfo(List<SRSendStreamInfo> sendStreamInfoList) {
        mHandler.sendMessage(mHandler.obtainMessage(SEND_STREAM_INFO_MSG, sendStreamInfoList));
    }

    /**
     * Receive counterpart of the send update: it is posted the same way and processed by
     * initRecvStreamData.
     */
    public void updateSRRecvStreamInfo(List<SRRecvStreamInfo> recvStreamInfoList) {
        mHandler.sendMessage(mHandler.obtainMessage(RECV_STREAM_INFO_MSG, recvStreamInfoList));
    }

}
