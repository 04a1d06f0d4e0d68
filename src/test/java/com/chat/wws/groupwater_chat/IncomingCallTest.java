/*
 * Robolectric tests of the incoming-call path, from the call client's new session to the ringing
 * screen. From there they follow a call that is taken, rejected or hung up by the caller. Each
 * test signs in as user 1 in a group of users 1, 5 and 7, has the client receive a call from 5,
 * and builds the activity that the application started. Ringing means the vibrator is on and the
 * screen's ringtone player has a stream in its sound pool, read by reflection; silence means
 * neither.
 */
package com.chat.wws.groupwater_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.chat.wws.groupwater_chat.helper.DataHolder;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private QBRTCSession session;
    private ActivityController<Incoming_call> controller;

    @Before
    public void signInWithGroup() {
        QBChatService.getInstance().login(new QBUser(1, "Me"));
        // DataHolder is static, so it is cleared before refilling to keep one test's members out
        // of the next.
        DataHolder.getmembers().clear();
        DataHolder.getmembers().addAll(Arrays.asList(new QBUser(1, "Me"), new QBUser(5, "Ann"), new QBUser(7, "Bob")));
    }

    @Test
    public void videoCallOpensRingingScreenThatTakesItOnce() throws Exception {
        // User 5 calls users 1 and 7; the application should store the session and start
        // Incoming_call with these details as extras.
        session = QBRTCClient.getInstance(app).receiveCall(5, Arrays.asList(1, 7), QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Incoming_call.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(1, 7), started.getIntegerArrayListExtra("opponents"));
        assertEquals(session.getSessionID(),
                ((QBRTCSessionDescription) started.getSerializableExtra("sessionDescription")).getSessionId());
        assertEquals(1, started.getIntExtra("conference_type", 0));

        Incoming_call screen = Robolectric.buildActivity(Incoming_call.class, started).setup().get();
        // The caller's name comes from matching id 5 against the group members.
        assertEquals("Ann", text(screen, R.id.callerName));
        // The other opponents, without the signed-in user 1, each followed by a space: only Bob
        // here.
        assertEquals("Bob ", text(screen, R.id.otherIncUsers));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incVideoCall).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.incAudioCall).getVisibility());
        assertRinging(screen);

        // A tap within 2 s of the last one is ignored; the clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        screen.findViewById(R.id.takeBtn).performClick();
        // This tap falls within 2 s of the take tap and must do nothing, so the session stays
        // accepted.
        screen.findViewById(R.id.rejectBtn).performClick();
        assertStoppedAndFinished(screen);
        // Taking the call opens CallActivity with the incoming type, and the session turns active
        // only once that activity is built.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        Robolectric.buildActivity(CallActivity.class, call).setup();
        assertEquals(QBRTCSession.State.ACTIVE, session.getState());
    }

    @Test
    public void audioCallIsRejectedWithReason() throws Exception {
        Incoming_call screen = ring(QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incAudioCall).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.incVideoCall).getVisibility());

        // Leaving the screen silences it; coming back rings again.
        controller.pause().stop();
        // Stopping the activity must silence both vibration and ringtone at once.
        assertSilent(screen);
        controller.restart().resume();
        assertRinging(screen);

        // Moves the clock past the 2 s tap guard so that the reject tap counts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        screen.findViewById(R.id.rejectBtn).performClick();
        assertStoppedAndFinished(screen);
        assertEquals(QBRTCSession.State.CLOSED, session.getState());
        // The reason the screen sends with its rejection is kept in the session's user info.
        assertEquals("I don't want to talk", session.getUserInfo().get("reason"));
    }

    @Test
    public void callerHangingUpEndsTheRinging() throws Exception {
        // An earlier call from user 7, whose started screen is discarded, so that its closing can
        // be checked against the later call.
        QBRTCSession earlier = QBRTCClient.getInstance(app).receiveCall(7, Arrays.asList(1), QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        shadowOf(app).getNextStartedActivity();
        Incoming_call screen = ring(QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        // Another session closing leaves this call ringing.
        earlier.hangUp(new HashMap<String, String>());
        assertFalse(screen.isFinishing());
        assertRinging(screen);

        // The caller's own info map must come back as the session's user info, which shows that
        // the hang-up came from this session.
        Map<String, String> callerInfo = new HashMap<>();
        session.hangUp(callerInfo);
        assertStoppedAndFinished(screen);
        assertEquals(callerInfo, session.getUserInfo());
    }

    /**
     * Has user 5 call users 1 and 7 with the given type, builds and shows the started
     * Incoming_call, and checks that it rings. The controller is kept for later lifecycle steps.
     */
    private Incoming_call ring(QBConferenceType type) throws Exception {
        session = QBRTCClient.getInstance(app).receiveCall(5, Arrays.asList(1, 7), type);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(Incoming_call.class, started).setup();
        Incoming_call screen = controller.get();
        assertRinging(screen);
        return screen;
    }

    /**
     * Vibration must already be on, but the ringtone starts only after its load finishes. The
     * stream map is therefore polled every 10 ms for up to 10 s.
     */
    private void assertRinging(Incoming_call screen) throws Exception {
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        long end = System.currentTimeMillis() + 10000;
        while (ringtoneStreams(screen).isEmpty()) {
            assertTrue("not ringing", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void assertStoppedAndFinished(Incoming_call screen) throws Exception {
        assertTrue(screen.isFinishing());
        assertSilent(screen);
    }

    private void assertSilent(Incoming_call screen) throws Exception {
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(ringtoneStreams(screen).isEmpty());
    }

    private static String text(Incoming_call screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The streams that the screen's ringtone player has in its sound pool. */
    private static Map<?, ?> ringtoneStreams(Incoming_call screen) throws Exception {
        Object pool = field(field(screen, "ringtonePlayer"), "soundPool");
        return (Map<?, ?>) field(pool, "streams");
    }

    /**
     * Reads only fields declared on the object's own class, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
