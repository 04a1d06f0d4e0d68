/*
 * Shows an incoming call screen for a chat session. onCreate reads the opponent ids, session
 * description and conference type from the launching intent's extras, then fills in the caller and
 * other participants from DataHolder's member list and shows the audio or video label. While the
 * screen is visible it rings and vibrates. The take and reject buttons stop that alerting, hand
 * off to CallActivity and finish the screen. The activity registers for session callbacks so that
 * the incoming session closing also rejects and closes it.
 */
package com.chat.wws.groupwater_chat;

import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.chat.wws.groupwater_chat.fragment.SessionController;
import com.chat.wws.groupwater_chat.fragment.SessionManager;
import com.chat.wws.groupwater_chat.helper.DataHolder;
import com.chat.wws.groupwater_chat.utils.RingtonePlayer;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Incoming_call extends BaseLogginedUserActivity implements Serializable, View.OnClickListener {
    /**
     * Clicks within 2000 ms of the last accepted click are ignored, for example accepted at 5000,
     * ignored at 6500, accepted at 7100.
     */
    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(2);
    private long lastClickTime = 0;
    private static final String TAG = Incoming_call.class.getSimpleName();
    private QBRTCSessionDescription sessionDescription;
    private ArrayList<Integer> opponents;
    private QBRTCTypes.QBConferenceType conferenceType;
    private int qbConferenceType;
    private QBRTCClient rtcClient;
    private View view;
    private TextView callerName;
    private CircleButton rejectBtn, takeBtn;
    private TextView otherIncUsers;
    private TextView incAudioCall, incVideoCall;
    private RingtonePlayer ringtonePlayer;
    private Vibrator vibrator;
    private List<QBUser> opponentsFromCall = new ArrayList<>();
    private SessionController.QBRTCSessionUserCallback sessionUserCallback;
    QBRTCSession sesion_income;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        if (getIntent().getExtras() != null) {
            opponents = getIntent().getExtras().getIntegerArrayList("opponents");
            sessionDescription = (QBRTCSessionDescription) getIntent().getExtras().getSerializable("sessionDescription");
            qbConferenceType = getIntent().getExtras().getInt("conference_type");
            // Only the value 1 means video; any other value, including the 0 that getInt returns
            // for a missing key, is treated as audio.
            conferenceType = qbConferenceType == 1
                    ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                    : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;
            Log.d(TAG, conferenceType.toString() + "From onCreateView()");
        }
        initUI();


        // Registration lets onSessionClosed below be called for this activity.
        QBRTCClient.getInstance(this).addSessionCallbacksListener(this);
        initButtonsListener();

        setDisplayedTypeCall(conferenceType);
        // The player is created here, before onStart calls play on it.
        ringtonePlayer = new RingtonePlayer(this);
    }
    private void initButtonsListener() {
        rejectBtn.setOnClickListener(this);
        takeBtn.setOnClickListener(this);
    }
    private void initUI() {
        incAudioCall = findViewById(R.id.incAudioCall);
        incVideoCall = findViewById(R.id.incVideoCall);
        callerName = findViewById(R.id.callerName);

        // This call must come before the opponents names are built, because getCallerName is what
        // fills opponentsFromCall from DataHolder, and getOtherIncUsersNames searches that list.
        callerName.setText(getCallerName(SessionManager.getCurrentSession()));

        otherIncUsers = findViewById(R.id.otherIncUsers);

        otherIncUsers.setText(getOtherIncUsersNames(opponents));
        rejectBtn = findViewById(R.id.rejectBtn);
        takeBtn = findViewById(R.id.takeBtn);
    }
 private String getCallerName(QBRTCSession session)
 {
     Integer callerid;
    String s = new String();
     callerid = session.getCallerID();
             Log.i(TAG,"on id"+ callerid);
             // Each call appends the members again rather than replacing them.
             opponentsFromCall.addAll(DataHolder.getmembers());

            for(QBUser usr: opponentsFromCall)
         {
             Log.i(TAG,"on"+usr.getFullName());
             // If no member has the caller's id, the empty string is returned; if several match,
             // the last one wins.
             if(usr.getId().equals(callerid))
             {
                 s = usr.getFullName();
             }
         }
    Log.i(TAG,"on"+s);
     return s;
 }
    //Shows the audio or the video call label
    private void setDisplayedTypeCall(QBRTCTypes.QBConferenceType conferenceType) {
        if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
            incVideoCall.setVisibility(View.VISIBLE);
            incAudioCall.setVisibility(View.INVISIBLE);
        } else if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO) {
            incVideoCall.setVisibility(View.INVISIBLE);
            incAudioCall.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // uptimeMillis is monotonic, so wall clock changes cannot break the debounce. Ignored
        // clicks do not move lastClickTime.
        if (SystemClock.uptimeMillis() - lastClickTime < CLICK_DELAY) {
            return;
        } else {
            lastClickTime = SystemClock.uptimeMillis();
        }

        switch (v.getId()) {
            case R.id.rejectBtn:
                reject();
                break;

            case R.id.takeBtn:
                 accept();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startCallNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen silences it; onStart rings again on return.
        stopCallNotification();
    }
    //Plays the ringtone and vibrates repeatedly
    public void startCallNotification() {
        ringtonePlayer.play(false);
        // The vibrator is only fetched here, so stopCallNotification skips cancel if alerting
        // never started.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern is off 0 ms, on 1000 ms, off 1000 ms. Repeat index 1 loops from the on step,
        // giving one second on and one second off until cancel.
        long[] vibrationCycle = {0, 1000, 1000};
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(vibrationCycle, 1);
        }
    }
    private void stopCallNotification() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
    //Answer if Users choice "take - button".
    private void accept() {
        stopCallNotification();
        CallActivity.from_call(this,"incom");
        // Finishing removes the ringing screen, so going back does not return to it.
        finish();
        Log.d(TAG, "Call is started");
    }

    //Decline incoming call from user
    void reject() {
        Log.d(TAG, "Call is rejected");
        stopCallNotification();
        CallActivity.rejectCurrentSession("I don't want to talk");
        finish();
    }

    private String getOtherIncUsersNames(ArrayList<Integer> opponents){
        StringBuffer s = new StringBuffer("");

        Integer my = QBChatService.getInstance().getUser().getId();
        Log.d(TAG,"remove myid"+ my);
        // Passing an Integer selects List.remove(Object), so the first occurrence of the own id is
        // removed, not the element at that index. This changes the list taken from the intent.
        opponents.remove(my);
        for(Integer i: opponents) {
                for (QBUser u : opponentsFromCall) {
                    if (u.getId().equals(i)) {
                        // The first position of the id decides the separator: with opponents [7,
                        // 9] both members, the result is "Ann, Bob ", the last name ending in a
                        // space.
                        if (opponents.indexOf(i) == (opponents.size()-1)) {
                            s.append(u.getFullName() + " ");
                            break;
                        } else {
                            s.append(u.getFullName() + ", ");
                            break;
                        }
                    }
            }
         }
         // When the last opponent is not a member, the name before it ends the list instead.
         return s.toString().endsWith(", ") ? s.substring(0, s.length() - 2) + " " : s.toString();
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        Log.d(TAG, "Session " + session.getSessionID() + " start stop session");

        // Only the incoming session closing stops the ringing and closes this screen.
        if (session.equals(getCurrentSession())) {
            reject();
        }
    }
}
