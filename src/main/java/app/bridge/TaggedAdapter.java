/*
 * Routes many unrelated callbacks through one class: each constructor fixes tag and stores the
 * wrapped object in target, and each interface or public method casts target to the type its role
 * needs, so calling a method on an instance built for another role fails with a
 * ClassCastException. The roles include ad request setup and signal collection, reading a cursor
 * into a map, analytics session start, service binding reports, app set ID error mapping, swipe
 * dismissal, insets, keyset editing and writing, and a typed field writer over an n1_2 output. The
 * analytics methods share the startNewSession flag in AnalyticsPreferences: checkAppForeground and
 * handleSessionStart set it, and startSession clears it after logging. The keyset methods are
 * synchronized on the adapter, so choosing a key id and inserting the key happen under one lock.
 */
package app.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.f01;
import com.google.android.gms.internal.ads.is;
import com.google.android.gms.internal.ads.it0;
import com.google.android.gms.internal.ads.jf_2;
import com.google.android.gms.internal.ads.ke_2;
import com.google.android.gms.internal.ads.oz0;
import com.google.android.gms.internal.ads.p5_2;
import com.google.android.gms.internal.ads.r5_2;
import com.google.android.gms.internal.ads.tr;
import com.google.android.gms.internal.ads.w9_2;
import com.google.android.gms.internal.ads.wn;
import com.google.android.gms.internal.firebase_auth_api.a5_2;
import com.google.android.gms.internal.firebase_auth_api.b2_2;
import com.google.android.gms.internal.firebase_auth_api.b9_2;
import com.google.android.gms.internal.firebase_auth_api.d3_2;
import com.google.android.gms.internal.firebase_auth_api.d9_2;
import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.internal.firebase_auth_api.j4_2;
import com.google.android.gms.internal.firebase_auth_api.lc_2;
import com.google.android.gms.internal.firebase_auth_api.m1_2;
import com.google.android.gms.internal.firebase_auth_api.n1_2;
import com.google.android.gms.internal.firebase_auth_api.nc_2;
import com.google.android.gms.internal.firebase_auth_api.o0_2;
import com.google.android.gms.internal.firebase_auth_api.p4_2;
import com.google.android.gms.internal.firebase_auth_api.pc_2;
import com.google.android.gms.internal.firebase_auth_api.qd_2;
import com.google.android.gms.internal.firebase_auth_api.r4_2;
import com.google.android.gms.internal.firebase_auth_api.sc_2;
import com.google.android.gms.internal.firebase_auth_api.t8_2;
import com.google.android.gms.internal.firebase_auth_api.tc_2;
import com.google.android.gms.internal.firebase_auth_api.u_2;
import com.google.android.gms.internal.firebase_auth_api.v1_2;
import com.google.android.gms.internal.firebase_auth_api.v4_2;
import com.google.android.gms.internal.firebase_auth_api.z0_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.r9_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;

import accessibility.AccessibilityCommand;

import analytics.AnalyticsLog;
import analytics.AnalyticsPreferences;
import analytics.AnalyticsService;
import analytics.EventLogger;
import analytics.Flags;
import analytics.SessionHost;
import analytics.SessionTracker;

import appset.AppSetIdClient;

import client.ClientFlags;
import client.RequestBuilderData;

import collection.SmallArrayMap;

import concurrent.TaggedRunnable;

import connection.ConnectionStatus;

import crypto.ArgChecks;

import gmsclient.ApiClient;
import gmsclient.ConnectionFailedListener;
import gmsclient.ConnectionReportCallback;
import gmsclient.RecordParcel;
import gmsclient.ServiceClient;

import insets.InsetsTracker;

import logging.LoggingServiceClient;
import logging.LoggingServiceProxy;

import parcels.ParcelSupport;

import query.QueryInfoCallback;

import remote.RemoteObjectWrapper;

import signals.SignalSource;

import swipe.DismissListener;

import ui.SoundPickerFragment;

import views.LayoutDirectionSupport;
import views.SongViewHolder;
import views.ViewSupport;
import views.WindowInsetsData;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

/**
 * Multi-purpose adapter: {@code tag} selects the role an instance plays and
 * {@code target} holds the object it wraps for that role.
 */
public final class TaggedAdapter implements p5_2, it0, oz0, ConnectionReportCallback, com.google.android.gms.common.api.internal.m_2, ConnectionFailedListener, Continuation, b9_2, com.google.android.gms.internal.firebase_auth_api.a_2, u_2, AccessibilityCommand, SongViewHolder {
    /**
     * Set once by the constructor and never changed; it records which role this instance was built
     * for, while target carries the object that role works on.
     */
    public final int tag;

    /** The adapted object. */
    public Object target;

    /**
     * Generic constructor for roles that need only the wrapped object and a tag, with no setup of
     * the target.
     */
    public TaggedAdapter(Object target, int tag) { this.tag = tag; this.target = target; }

    /** Builds the request data and registers the emulator as a test device. */
    public TaggedAdapter() {
        // Tag 0 role: target starts as a fresh RequestBuilderData whose test device set already
        // holds this one id, which configureTestDevice may later remove and ConfigHolder turns
        // into a RequestData.
        this.tag = 0; this.target = new RequestBuilderData(); ((RequestBuilderData) this.target).testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
    }

    /**
     * Stores the AdMob network extras; live ads on the emulator drop the emulator
     * from the test devices.
     */
    public final void configureTestDevice(Bundle bundle) {
        // Only valid on the tag 0 instance, whose target is a RequestBuilderData.
        RequestBuilderData data = (RequestBuilderData) this.target;
        String name = AdMobAdapter.class.getName();
        // The extras are keyed by the adapter class name; storing the same name again replaces the
        // previous bundle.
        data.networkExtras.putBundle(name, bundle);
        // The class comparison always holds, so the outcome depends only on the "_emulatorLiveAds"
        // flag; the bundle must be non-null, since getBoolean is called on it after it has been
        // stored.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            ((RequestBuilderData) this.target).testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public final f01 zza_8() {
        SignalSource source = (SignalSource) this.target;
        // Requests signals for the BANNER format name using the source's own context, with every
        // other argument null, and returns the value read from the result cast to f01.
        return (f01) source.collectSignals(source.context, null, AdFormat.BANNER.name(), null, null).result.zzb();
    }

    /**
     * The duration passed on is wall-clock milliseconds since startTime; for example a startTime
     * of 1000 read at 1250 records 250.
     */
    @Override
    public final void b(int code, long startTime) {
        ((SoundPickerFragment) this.target).loadTracker.recordSuccess(code, System.currentTimeMillis() - startTime);
    }

    /** Reads all key/value rows of the queried content into a map. */
    public final Object readCursorToMap() {
        j3_2 source = (j3_2) this.target;
        // Each returned row is read as key in column 0 and value in column 1; a null cursor yields
        // an empty immutable map.
        Cursor cursor = source.a.query(source.b, j3_2.i, null, null, null);
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            // The finally block closes the cursor on every path, including the early empty return
            // here.
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows go into a SmallArrayMap sized to the row count; larger results use a
            // HashMap with capacity count and load factor 1.0, so its table is never smaller than
            // count and it does not grow while rows are added.
            Map values = count <= 256 ? new SmallArrayMap(count) : new HashMap(count, 1.0f);
            while (cursor.moveToNext()) {
                // A key that appears in more than one row keeps the value of the last row read.
                values.put(cursor.getString(0), cursor.getString(1));
            }
            return values;
        } finally {
            cursor.close();
        }
    }

    /** Starts a session if the previous one expired while the app is in the foreground. */
    public final void checkAppForeground() {
        ((SessionTracker) this.target).checkOnWorkerThread();
        // Expiry is checked against the current wall-clock time rather than a timestamp passed in
        // by the caller.
        AnalyticsPreferences preferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(preferences);
        if (preferences.isSessionExpired(System.currentTimeMillis())) {
            AnalyticsPreferences currentPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
            AnalyticsService.ensureInitialized(currentPreferences);
            // The pending flag is set before the foreground check, so a background app still has a
            // session started by the next handleSessionStart call, which reads this flag.
            currentPreferences.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is IMPORTANCE_FOREGROUND
            if (runningAppProcessInfo.importance == 100) {
                AnalyticsLog log = ((AnalyticsService) ((SessionTracker) this.target).service).logger;
                AnalyticsService.ensureLoggerInitialized(log);
                log.verbose.log("Detected application was in foreground");
                // Passes false as appInBackground because the app was just seen in the foreground,
                // so no "_aib" entry is added.
                startSession(false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Starts a new analytics session: stores the session id and logs the
     * session start events.
     */
    public final void startSession(boolean appInBackground, long timestamp) {
        ((SessionTracker) this.target).checkOnWorkerThread();
        // When the service is disabled nothing is stored or logged, and any pending
        // startNewSession flag stays set.
        if (!((AnalyticsService) ((SessionTracker) this.target).service).isEnabled()) {
            return;
        }
        AnalyticsPreferences preferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(preferences);
        // handleSessionStart also stores this timestamp, so the value is the same whichever method
        // started the session.
        preferences.lastActivityTime.set(timestamp);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AnalyticsLog log = ((AnalyticsService) ((SessionTracker) this.target).service).logger;
        AnalyticsService.ensureLoggerInitialized(log);
        // The elapsed realtime appears only in this log line; the session id comes from the
        // timestamp argument instead.
        log.verbose.logWithValue(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is the timestamp in whole seconds; for example 12345678 ms gives 12345.
        long sessionSeconds = timestamp / 1000;
        EventLogger eventLogger = ((AnalyticsService) ((SessionTracker) this.target).service).eventLogger;
        AnalyticsService.ensureEventLoggerInitialized(eventLogger);
        eventLogger.setUserProperty(timestamp, Long.valueOf(sessionSeconds), "auto", "_sid");
        AnalyticsPreferences idPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(idPreferences);
        // The same seconds value is stored as the session id, set as the "_sid" user property and
        // sent in the "_s" event bundle, so all three agree.
        idPreferences.sessionId.set(sessionSeconds);
        AnalyticsPreferences flagPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(flagPreferences);
        // Clearing the flag keeps handleSessionStart from starting a second session until the flag
        // is set again.
        flagPreferences.startNewSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionSeconds);
        // "_aib" is added only when the caller reports the app in background and the
        // sessionAibFlag config value is true.
        if (((AnalyticsService) ((SessionTracker) this.target).service).config.getBoolean(null, Flags.sessionAibFlag) && appInBackground) {
            bundle.putLong("_aib", 1L);
        }
        EventLogger sessionLogger = ((AnalyticsService) ((SessionTracker) this.target).service).eventLogger;
        AnalyticsService.ensureEventLoggerInitialized(sessionLogger);
        sessionLogger.logEvent(timestamp, bundle, "auto", "_s");
        o7_2.b.a.zza();
        if (((AnalyticsService) ((SessionTracker) this.target).service).config.getBoolean(null, Flags.sessionSsrFlag)) {
            AnalyticsPreferences ffrPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
            AnalyticsService.ensureInitialized(ffrPreferences);
            String ffrValue = ffrPreferences.ffrValue.get();
            // The "_ssr" event is logged only when its flag is on and a non-empty ffr value is
            // stored.
            if (!TextUtils.isEmpty(ffrValue)) {
                Bundle ffrBundle = RemoteObjectWrapper.bundleOf("_ffr", ffrValue);
                EventLogger ssrLogger = ((AnalyticsService) ((SessionTracker) this.target).service).eventLogger;
                AnalyticsService.ensureEventLoggerInitialized(ssrLogger);
                ssrLogger.logEvent(timestamp, ffrBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Records activity at {@code timestamp} and starts a new session when the
     * previous one expired or a new session is pending.
     */
    public final void handleSessionStart(boolean appInBackground, long timestamp) {
        ((SessionTracker) this.target).checkOnWorkerThread();
        ((SessionTracker) this.target).checkActive();
        AnalyticsPreferences preferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(preferences);
        // Checked before lastActivityTime is overwritten below, so this check never sees the
        // timestamp of the current call.
        if (preferences.isSessionExpired(timestamp)) {
            AnalyticsPreferences expiredPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
            AnalyticsService.ensureInitialized(expiredPreferences);
            expiredPreferences.startNewSession.set(true);
            r9_2.b();
            // Session data is cleared only on expiry and only when sessionResetFlag is enabled.
            if (((AnalyticsService) ((SessionTracker) this.target).service).config.getBoolean(null, Flags.sessionResetFlag)) {
                ((AnalyticsService) ((SessionTracker) this.target).service).sessionData().reset();
            }
        }
        AnalyticsPreferences activityPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(activityPreferences);
        // Activity time is recorded on every call, whether or not the session expired.
        activityPreferences.lastActivityTime.set(timestamp);
        AnalyticsPreferences pendingPreferences = ((AnalyticsService) ((SessionTracker) this.target).service).preferences;
        AnalyticsService.ensureInitialized(pendingPreferences);
        // Also true when an earlier call such as checkAppForeground set the flag and no session
        // has started since.
        if (pendingPreferences.startNewSession.get()) {
            startSession(appInBackground, timestamp);
        }
    }

    /**
     * Elapsed time is computed as in b, and is reported with the message and two null arguments.
     */
    @Override
    public final void g(String message, int code, long startTime) {
        ((SoundPickerFragment) this.target).loadTracker.recordFailure(code, System.currentTimeMillis() - startTime, null, null, message);
    }

    @Override
    public final void onReportServiceBinding(ConnectionStatus result) {
        // Error code 0 is the success case: only it goes on to request the remote service.
        boolean thisisvalid = result.errorCode == 0;
        if (thisisvalid) {
            ServiceClient client = (ServiceClient) this.target;
            // Passes null together with the client's own scope list.
            client.getRemoteService(null, client.getScopes());
        } else {
            // Without a registered listener a failed binding is dropped silently.
            ConnectionFailedListener listener = ((ServiceClient) this.target).connectionFailedListener;
            if (listener != null) {
                listener.onConnectionFailed(result);
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus result) {
        ((com.google.android.gms.common.api.internal.l_2) this.target).K(result);
    }

    @Override
    public final void a(r5_2 event) {
        ((is) this.target).d(event);
    }

    /** Sends the wrapped record to the logging service as a one-way binder call. */
    @Override
    public final void h(ApiClient apiClient, Object result) {
        // Any exception from the cast, the service lookup or the transaction is rethrown
        // unchecked, and the task result is then left unset.
        try {
            RecordParcel record = (RecordParcel) this.target;
            ServiceClient client = (LoggingServiceClient) apiClient;
            TaskCompletionSource source = (TaskCompletionSource) result;
            w9_2 proxy = (LoggingServiceProxy) client.getService();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.c);
            int initMarker = ParcelSupport.initMarker;
            // An int flag of 0 or 1 comes before the record so the receiver can tell a null record
            // from a present one.
            if (record == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                record.writeToParcel(parcel, 0);
            }
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call returns
                // without waiting for the service.
                proxy.b.transact(1, parcel, null, 1);
            } finally {
                // Recycled in finally so the parcel goes back to the pool even when transact
                // throws.
                parcel.recycle();
            }
            // The task completes once the one-way call is sent, without knowing whether the
            // service handled it.
            source.setResult(null);
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only satisfies the
            // compiler.
            throw rethrow(thrown);
        }
    }

    /** Maps app set ID errors to readable failures and retries retriable ones with the fallback client. */
    @Override
    public final Object then(Task task) {
        AppSetIdClient client = (AppSetIdClient) this.target;
        // Successful and canceled tasks, and failures that are not of the d_2 type, are returned
        // unchanged.
        if (!task.isSuccessful() && !task.isCanceled()) {
            Exception exception = task.getException();
            if (exception instanceof com.google.android.gms.common.api.d_2) {
                int statusCode = ((com.google.android.gms.common.api.d_2) exception).getStatusCode();
                // Codes 43001, 43002, 43003 and 17 switch to the fallback client's task; 43000 and
                // 15 become failures with readable messages; any other code keeps the original
                // failed task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    } else if (statusCode == 15) {
                        task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    task = client.fallback.getAppSetIdInfo();
                }
            }
        }
        return task;
    }

    /** Swipes the view off screen, in the direction given by the behaviour and layout direction. */
    @Override
    public final boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        // When behavior.r rejects the view, nothing is moved and false is returned.
        if (behavior.r(view)) {
            WeakHashMap animatorMap = ViewSupport.animatorMap;
            // Layout direction 1 is Android's right-to-left value.
            boolean rightToLeft = LayoutDirectionSupport.getLayoutDirection(view) == 1;
            int direction = ((SwipeDismissBehavior) this.target).e;
            // Direction 0 moves the view left only in right-to-left layouts, and direction 1 only
            // in left-to-right ones; for example direction 0 in a left-to-right view of width 300
            // offsets it by +300.
            boolean towardsLeft = direction == 0 && rightToLeft || direction == 1 && !rightToLeft;
            int width = view.getWidth();
            ViewSupport.offsetLeftAndRight(view, towardsLeft ? -width : width);
            // The view is fully offset and made transparent before the listener runs, so the
            // listener sees it already dismissed.
            view.setAlpha(0.0f);
            DismissListener listener = ((SwipeDismissBehavior) this.target).b;
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the left, top and right insets are stored before applyInsets runs; the bottom inset is
     * not stored.
     */
    @Override
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        ((InsetsTracker) this.target).insetLeft = insets.getLeft();
        ((InsetsTracker) this.target).insetTop = insets.getTop();
        ((InsetsTracker) this.target).insetRight = insets.getRight();
        ((InsetsTracker) this.target).applyInsets();
        // Returns the insets unchanged, so they are passed on to later handlers as received.
        return insets;
    }

    public TaggedAdapter(SessionHost type) {
        this.tag = 19; m3_2.n(type); this.target = type;
    }

    @Override
    public final qd_2 c(j4_2 type, CharSequence elementText) {
        return new qd_2(this, type, elementText);
    }

    @Override
    public final void zza(String message) {
        ((u_2) this.target).zza(message);
    }

    public TaggedAdapter(v4_2 onceProvider) { this.tag = 13; this.target = onceProvider; }

    /**
     * Like the other keyset methods it is synchronized on this adapter, so the handle is not built
     * while addKey or setPrimaryKey runs through the same instance.
     */
    public final synchronized r4_2 getKeysetHandle() throws GeneralSecurityException {
        return r4_2.a((tc_2) ((pc_2) this.target).g());
    }

    public TaggedAdapter(n1_2 writer) {
        // Setting writer.n to this adapter is what lets writeGroup hand the writer's n field to
        // the schema.
        this.tag = 10; Charset charset = b2_2.a; this.target = writer; writer.n = this;
    }

    public final synchronized sc_2 createKeyFromParams(nc_2 params) throws GeneralSecurityException { return createKey(a5_2.b(params), params.w()); }

    /** Builds a new key entry with a key id not yet used in the keyset. */
    public final synchronized sc_2 createKey(lc_2 keyData, ed_2 prefixType) throws GeneralSecurityException {
        // An id is drawn before the prefix check, so a rejected call still consumes one random
        // draw.
        int keyId = generateKeyId();
        // An unknown prefix type is rejected before any key is built.
        if (prefixType == ed_2.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        }
        v1_2 newKey = sc_2.v();
        newKey.i();
        sc_2.y((sc_2) newKey.b, keyData);
        newKey.i();
        sc_2.A((sc_2) newKey.b, keyId);
        newKey.i();
        sc_2.D((sc_2) newKey.b);
        newKey.i();
        sc_2.z((sc_2) newKey.b, prefixType);
        return (sc_2) newKey.g();
    }

    /** Draws random key ids until one is not used in the keyset. */
    public final synchronized int generateKeyId() {
        // Loops until a drawn id is not already in the keyset; on a keyset with no keys the first
        // draw is returned.
        int keyId = 0;
        for (;;) {
            keyId = t8_2.a();
            if (!hasKeyId(keyId)) break;
        }
        return keyId;
    }

    public final synchronized boolean hasKeyId(int keyId) {
        // Linear scan over every key entry in order; on an empty keyset it returns false.
        for (Object entry : Collections.unmodifiableList(((tc_2) ((pc_2) this.target).b).A())) {
            if (((sc_2) entry).t() == keyId) return true;
        }
        return false;
    }

    /**
     * The lock is held from id choice through insertion, so two addKey calls on the same adapter
     * cannot insert the same new id.
     */
    public final synchronized void addKey(nc_2 template) throws GeneralSecurityException {
        sc_2 key = createKeyFromParams(template);
        v1_2 builder = (pc_2) this.target;
        builder.i();
        tc_2.C((tc_2) builder.b, key);
    }

    public final synchronized void addKeyFromTemplate(p4_2 template) throws GeneralSecurityException {
        addKey(template.a);
    }

    /** Makes the enabled key with the given id the primary key. */
    public final synchronized void setPrimaryKey(int keyId) throws GeneralSecurityException {
        // Keys are scanned in order and the first one with a matching id decides the outcome.
        for (int index = 0; index < ((tc_2) ((pc_2) this.target).b).t(); index++) {
            sc_2 key = ((tc_2) ((pc_2) this.target).b).w(index);
            if (key.t() == keyId) {
                // 3 is the enabled status
                if (key.C() != 3) {
                    // The key stays non-primary and the keyset is left unchanged.
                    throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + keyId);
                }
                v1_2 builder = (pc_2) this.target;
                builder.i();
                tc_2.B((tc_2) builder.b, keyId);
                return;
            }
        }
        // Reached only when no entry has the requested id.
        throw new GeneralSecurityException("key not found: " + keyId);
    }

    /** Serializes the keyset to the wrapped stream and closes it. */
    public final void writeKeyset(tc_2 keyset) throws IOException {
        try {
            OutputStream stream = (OutputStream) this.target;
            int size = keyset.e();
            Logger logger = n1_2.o;
            // The output buffer is capped at 4096 bytes; for example a 100-byte keyset gets a
            // 100-byte buffer and a 10000-byte one gets 4096.
            int bufferSize = size > 4096 ? 4096 : size;
            m1_2 output = new m1_2(stream, bufferSize);
            keyset.a(output);
            // Runs z0 only when output.s is positive, after every field has been written.
            if (output.s > 0) {
                output.z0();
            }
        } finally {
            ((OutputStream) this.target).close();
        }
    }

    public TaggedAdapter(d9_2 cipher) throws GeneralSecurityException {
        this.tag = 14;
        // Tag 14 role: the cipher is kept only when ArgChecks.isSupported(2) holds; otherwise
        // construction fails and no instance exists.
        if (ArgChecks.isSupported(2)) { this.target = cipher; } else { throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available."); }
    }

    public final void writeInt32(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        // writeInt32 and writeEnum both go through n0, so an enum value is written like an int32.
        output.n0(i, value);
    }

    public final void writeEnum(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        output.n0(i, value);
    }

    public final void writeInt64(int i, long value) {
        n1_2 output = ((n1_2) this.target);
        output.u0(i, value);
    }

    public final void writeUInt32(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        // Unsigned 32-bit and ZigZag-encoded 32-bit values both go through s0.
        output.s0(i, value);
    }

    public final void writeUInt64(int i, long value) {
        n1_2 output = ((n1_2) this.target);
        // Signed, unsigned and ZigZag-encoded 64-bit values all go through u0.
        output.u0(i, value);
    }

    public final void writeFixed32(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        // Fixed32, sfixed32 and float values all go through j0 as raw 32-bit patterns.
        output.j0(i, value);
    }

    public final void writeSFixed32(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        output.j0(i, value);
    }

    public final void writeFixed64(int i, long value) {
        n1_2 output = ((n1_2) this.target);
        // Fixed64, sfixed64 and double values all go through l0 as raw 64-bit patterns.
        output.l0(i, value);
    }

    public final void writeSFixed64(int i, long value) {
        n1_2 output = ((n1_2) this.target);
        output.l0(i, value);
    }

    public final void writeFloat(int i, float f) {
        n1_2 output = ((n1_2) this.target);
        // Raw bits keep the exact float pattern, NaN payloads included, rather than collapsing
        // NaNs to one canonical value.
        output.j0(i, Float.floatToRawIntBits(f));
    }

    public final void writeBool(int i, boolean z) {
        n1_2 output = ((n1_2) this.target);
        output.h0(i, z);
    }

    public final void writeBytes(int i, g1_2 bytes) {
        n1_2 output = ((n1_2) this.target);
        output.i0(i, bytes);
    }

    public final void writeDouble(int i, double d) {
        n1_2 output = ((n1_2) this.target);
        output.l0(i, Double.doubleToRawLongBits(d));
    }

    // ZigZag encoding
    public final void writeSInt32(int i, int value) {
        n1_2 output = ((n1_2) this.target);
        // Maps small negative numbers to small unsigned ones: -1 gives -1 ^ -2 = 1, 1 gives 0 ^ 2
        // = 2, and -2 gives -1 ^ -4 = 3.
        output.s0(i, (value >> 31) ^ (value + value));
    }

    // ZigZag encoding
    public final void writeSInt64(int i, long value) {
        n1_2 output = ((n1_2) this.target);
        // The 64-bit form shifts by 63; for example -3 gives -1 ^ -6 = 5.
        output.u0(i, (value >> 63) ^ (value + value));
    }

    public final void writeMessage(int i, d3_2 schema, Object obj) {
        n1_2 output = ((n1_2) this.target);
        output.p0(i, (z0_2) obj, schema);
    }

    /** Writes the message between start-group (3) and end-group (4) tags. */
    public final void writeGroup(int i, d3_2 schema, Object obj) {
        n1_2 output = ((n1_2) this.target);
        output.r0(i, 3);
        // The body is written through output.n, which the n1_2 constructor above sets to this
        // adapter, so nested fields use these same write methods.
        schema.e((z0_2) obj, output.n);
        output.r0(i, 4);
    }

    /** Configures the swipe alpha distances and direction of the behaviour. */
    public TaggedAdapter(SwipeDismissBehavior dropShadow) {
        this.tag = 28;
        // Each value is clamped to the range 0 to 1, so 0.1 and 0.6 are kept as they are.
        float max = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        dropShadow.g = max;

        float max2 = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        dropShadow.h = max2;

        // Direction 0 is the value perform reads to choose which way a dismissed view slides.
        dropShadow.e = 0;
    }

    public TaggedAdapter(u_2 holder) {
        this.tag = 17; this.target = holder;
    }

    @Override
    public final void zzb(Object o) {
        // Any object that is not an o0_2 makes this cast throw before the holder is called.
        o0_2 value = (o0_2) o;
        ((u_2) this.target).zzb(value);
    }

    /** Generates query info, on a background thread when the flags enable it. */
    public static void initAdsAsync(
        Context context, AdFormat adFormat, ConfigHolder config,
        QueryInfoCallback bridgeCallback
    ) {
        ke_2.a(context);
        // Background execution needs both flags to read true; if either is false, the request runs
        // from the calling thread.
        if (((Boolean) jf_2.h.m()).booleanValue() && ((Boolean) ClientFlags.instance.store.read(ke_2.K8)).booleanValue()) {
            // The runnable gets the same context, format, config and callback, with 7 as its role
            // tag.
            tr.a.execute(
                new TaggedRunnable(context, adFormat, config, bridgeCallback, 7, 0)
            );
        } else {
            // Here the RequestData inside the ConfigHolder is passed directly rather than the
            // holder itself.
            new wn(
                context, adFormat, config.config, 0
            ).j(bridgeCallback);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and erased at run time, so the
        // original throwable, checked or not, is thrown as is, and no value is ever returned.
        throw (T) thrown;
    }
}
