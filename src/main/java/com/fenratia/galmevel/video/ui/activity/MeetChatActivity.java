/*
 * onCreate sets up the member spinner and the message list, each backed by lists that this class
 * refills in place and then announces with notifyDataSetChanged. It then loads the members and
 * registers with ChatEvent and ViewEvent. Picking a member reloads the conversation for that
 * member's suid. A ChatEvent notification reloads the members or the messages on the UI thread,
 * and any ViewEvent notification finishes the screen. onResume and onPause tell the presenter
 * whether the chat screen is showing.
 */
package com.fenratia.galmevel.video.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ViewEvent;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.impl.MeetVideoPrestenerImpl;

import org.fenratia.galmevel.entry.SendMessageTerm;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 会议聊天 (opened by the meeting screen's "chat" through the action in
 * com_fenratia_huijian_meeting_chat): the messages with everybody or with one member, chosen
 * from the meeting's chat members, and a line to send one. Sending goes to the meeting screen
 * through ChatEvent.sendConfMessage; the meeting keeps the messages and refreshes this screen
 * through ChatEvent. It closes with the meeting (ViewEvent FINISH_ACTIVITY).
 */
public class MeetChatActivity extends AppCompatActivity implements Observer {
    private final SRLog log = new SRLog(MeetChatActivity.class.getName(), Configure.LOG_LEVE);
    private IMeetVideoPrestener meetVideoPrestener;
    /**
     * chatMembers and chatMemberNames run in parallel: a spinner position indexes both, so they
     * are always cleared and filled together.
     */
    private final List<MemberInfo> chatMembers = new ArrayList<>();
    private final List<String> chatMemberNames = new ArrayList<>();
    /**
     * Rows for the SimpleAdapter under the keys name and content. The adapter holds this exact
     * list, so it is refilled in place and never replaced.
     */
    private final List<Map<String, String>> messages = new ArrayList<>();
    private ArrayAdapter<String> memberAdapter;
    private SimpleAdapter messageAdapter;
    private Spinner toSpinner;
    private EditText chatEdit;
    private ListView messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_meet_chat_layout);
        // The no-view presenter only reads the running meeting's state (never start/stop here).
        meetVideoPrestener = new MeetVideoPrestenerImpl();

        toSpinner = (Spinner) findViewById(R.id.chat_to_spinner);
        messageList = (ListView) findViewById(R.id.chat_message_list);
        chatEdit = (EditText) findViewById(R.id.chat_edit);
        Button sendBtn = (Button) findViewById(R.id.chat_send_btn);

        // The adapter wraps chatMemberNames itself, so refilling that list and calling
        // notifyDataSetChanged updates the spinner.
        memberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, chatMemberNames);
        memberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(memberAdapter);
        // Choosing an entry reloads the conversation for that entry. The setSelection call in
        // loadMembers can fire this as well.
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadMessages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        messageAdapter = new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2,
                new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        messageList.setAdapter(messageAdapter);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // The observers are added last, so an update can never reach adapters or views that are
        // not set up yet.
        loadMembers();
        ChatEvent.getInstance().addObserver(this);
        ViewEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is up, new messages light no red dot.
        meetVideoPrestener.setChatViewExist(true);
        meetVideoPrestener.setChatRedIcon(false);
    }

    @Override
    protected void onPause() {
        meetVideoPrestener.setChatViewExist(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both observers are removed here. Otherwise the events would keep a reference to the
        // destroyed activity and keep calling update on it.
        ChatEvent.getInstance().deleteObserver(this);
        ViewEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * The chat members: first "everybody" (term id -1), then the members online.
     */
    private void loadMembers() {
        // The current choice is read before the lists are cleared. After a refresh the spinner
        // goes back to the same member if indexOf, which uses equals, finds it in the new list.
        MemberInfo selected = getSelectedMember();
        chatMembers.clear();
        chatMemberNames.clear();
        List<MemberInfo> list = meetVideoPrestener.getChatParticipantsList();
        if (list != null) {
            for (MemberInfo info : list) {
                // Null entries are skipped, which keeps both parallel lists aligned.
                if (info == null) {
                    continue;
                }
                chatMembers.add(info);
                // Term id -1 is the everybody entry and shows the localized to-all label instead
                // of a name.
                chatMemberNames.add(info.getTermid() == -1 ? getString(R.string.sr_chat_to_all) : info.getTername());
            }
        }
        memberAdapter.notifyDataSetChanged();
        if (selected != null) {
            int index = chatMembers.indexOf(selected);
            if (index >= 0) {
                toSpinner.setSelection(index);
            }
        }
        loadMessages();
    }

    private MemberInfo getSelectedMember() {
        int position = toSpinner.getSelectedItemPosition();
        // No selection (position -1) and a stale position beyond the refilled list both give null.
        if (position < 0 || position >= chatMembers.size()) {
            return null;
        }
        return chatMembers.get(position);
    }

    /**
     * suid 0 stands for the messages to everybody.
     */
    private int getSelectedSuid() {
        MemberInfo member = getSelectedMember();
        // Example: the everybody entry gives 0, a member whose suid is 42 gives 42, and no
        // selection also gives 0, which selects the messages to everybody.
        return (member == null || member.getTermid() == -1) ? 0 : member.getSuid();
    }

    private void loadMessages() {
        messages.clear();
        List<ChatModel> list = meetVideoPrestener.getChatMessageList(getSelectedSuid(), true);
        if (list != null) {
            for (ChatModel model : list) {
                Map<String, String> row = new HashMap<>();
                // The header line is the word for "you" on own messages and the sender's name
                // otherwise, plus two spaces and the time when there is one. For example, sender A
                // at 10:05 gives "A  10:05".
                row.put("name", (model.isSend() ? getString(R.string.sr_you) : model.getName())
                        + (model.getTime() == null ? "" : "  " + model.getTime()));
                row.put("content", model.getContent());
                messages.add(row);
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row.
        messageList.setSelection(messages.size() - 1);
    }

    /**
     * The content goes as {message, to_suid, type}: type 1 to everybody (every chat member), type 0
     * to the one member chosen.
     */
    private void sendMessage() {
        String text = chatEdit.getText().toString().trim();
        MemberInfo member = getSelectedMember();
        // Blank or whitespace-only text, or no chosen entry, sends nothing, and the text stays in
        // the edit box.
        if (text.length() == 0 || member == null) {
            return;
        }
        List<SendMessageTerm> toTerms = new ArrayList<>();
        int type;
        // For everybody, the recipients are all listed members except the -1 entry itself. For
        // example, entries [everybody, 5, 7] give the term ids 5 and 7.
        if (member.getTermid() == -1) {
            type = 1;
            for (MemberInfo info : chatMembers) {
                if (info.getTermid() != -1) {
                    toTerms.add(sendTerm(info.getTermid()));
                }
            }
        } else {
            type = 0;
            toTerms.add(sendTerm(member.getTermid()));
        }
        JSONObject content = new JSONObject();
        try {
            content.put("message", text);
            // to_suid comes from getSelectedSuid, so it is 0 when sending to everybody.
            content.put("to_suid", getSelectedSuid());
            content.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatModel model = new ChatModel();
        model.setToTermIdList(toTerms);
        model.setContent(content.toString());
        log.E("MeetChatActivity....sendMessage...." + model.getContent());
        // The edit box is cleared right after the hand-off, without waiting for any confirmation.
        ChatEvent.getInstance().sendConfMessage(model);
        chatEdit.setText("");
    }

    private SendMessageTerm sendTerm(int termId) {
        SendMessageTerm term = new SendMessageTerm();
        term.setTermId(termId);
        return term;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any ViewEvent notification closes the screen, whatever its payload.
        if (observable instanceof ViewEvent) {
            finish();
            return;
        }
        // The cast assumes every ChatEvent notification carries a NotifyCmd.
        final ChatEvent.NotifyCmd cmd = (ChatEvent.NotifyCmd) data;
        // The reloads touch adapters and views, so they are moved onto the UI thread whichever
        // thread delivers the notification.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (cmd.type) {
                    case UPDATE_CHAT_PARTICIPANT_LIST:
                        loadMembers();
                        break;
                    case UPDATE_CHAT_MESSAGE:
                        loadMessages();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
