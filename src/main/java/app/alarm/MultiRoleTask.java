/*
 * Acts as a multi-purpose adapter that implements many callback and service interfaces at once.
 * kind records which role an instance plays, and payload holds the object that role works on. Each
 * method casts payload to the type it expects, so a kind and payload pair that don't match end in
 * ClassCastException. Roles shown here include auth endpoint calls, a key-encapsulation step,
 * binder calls to the app set and SMS retriever services, an update check on an HTTP response,
 * measurement listener registration, leveled logging and overlay event reporting. Only d and h
 * branch on kind; the other methods rely on the payload type chosen at construction.
 */
package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.MainApplication;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.a01;
import com.google.android.gms.internal.ads.k40;
import com.google.android.gms.internal.ads.ke_2;
import com.google.android.gms.internal.ads.mu0;
import com.google.android.gms.internal.firebase_auth_api.b9_2;
import com.google.android.gms.internal.firebase_auth_api.be_2;
import com.google.android.gms.internal.firebase_auth_api.ea_2;
import com.google.android.gms.internal.firebase_auth_api.j4_2;
import com.google.android.gms.internal.firebase_auth_api.l7_2;
import com.google.android.gms.internal.firebase_auth_api.m7_2;
import com.google.android.gms.internal.firebase_auth_api.o7_2;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.internal.firebase_auth_api.o9_2;
import com.google.android.gms.internal.firebase_auth_api.p7_2;
import com.google.android.gms.internal.firebase_auth_api.qd_2;
import com.google.android.gms.internal.firebase_auth_api.rd_2;
import com.google.android.gms.internal.firebase_auth_api.t8_2;
import com.google.android.gms.internal.firebase_auth_api.td_2;
import com.google.android.gms.internal.firebase_auth_api.u8_2;
import com.google.android.gms.internal.firebase_auth_api.v8_2;
import com.google.android.gms.internal.firebase_auth_api.yd_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.button.MaterialButtonToggleGroup;

import e8.b2_2;
import e8.c4;
import e8.g2_2;
import e8.m1_2;
import e8.o1_2;
import e8.q1_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiRoleTask implements pf.l_2, e6.b_2, a01, m7.b_2, m7.m_2, com.google.android.gms.common.api.internal.m_2, com.google.android.gms.internal.firebase_auth_api.r_2, l7_2, b9_2, rd_2, com.google.android.gms.internal.firebase_auth_api.a_2, q1_2, n8.a_2 {
    /**
     * Role tag set by the constructors, for example 17, 21, 24 or 28; d and h read it to pick a
     * branch.
     */
    public int kind;
    /**
     * Role-specific object that is never type-checked here; each method casts it to its own
     * expected type.
     */
    public Object payload;

    public MultiRoleTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void G(int i) {
        ((com.google.android.gms.common.api.internal.g_2)payload).G(i);
    }

    @Override
    public final void I() {
        ((com.google.android.gms.common.api.internal.g_2)payload).I();
    }

    /**
     * Static, so the client comes from the passed task's payload, which must be a
     * firebase_auth_api.n_2; callback, token info and token callback all pass through m3_2.n
     * first, and the reply goes to v0.e_2 along with the original context, token info and
     * callbacks.
     */
    public static void getAccountInfo(final j1.x0_2 context, final MultiRoleTask multiRoleTask, final com.google.android.gms.internal.firebase_auth_api.e_2 callback, final com.google.android.gms.internal.firebase_auth_api.u_2 tokenCallback, final com.google.android.gms.internal.firebase_auth_api.o0_2 tokenInfo) {
        m3_2.n(callback);
        m3_2.n(tokenInfo);
        m3_2.n(tokenCallback);
        final String tokenValue = tokenInfo.b;

        // Request body built from the token value
        final b7.d_2 bodyJson = new b7.d_2(tokenValue, 5);

        // Handler that receives the account info response
        final com.google.android.gms.internal.firebase_auth_api.n_2 client = (com.google.android.gms.internal.firebase_auth_api.n_2) multiRoleTask.payload;
        final v0.e_2 responseHandler = new v0.e_2(context, multiRoleTask, callback, tokenCallback, tokenInfo);

        // Send the request to the /getAccountInfo endpoint
        final g.f0_2 endpoints = client.a;
        // The URL is built from client.a's endpoints and client.f, and the reply is parsed as
        // firebase_auth_api.j0_2.
        q9.b0_2.J(endpoints.i("/getAccountInfo", client.f), bodyJson, responseHandler, com.google.android.gms.internal.firebase_auth_api.j0_2.class, (u6.j_2) endpoints.b);
    }

    @Override
    public final void b(final String name, final int code, final Throwable error, final byte[] data, final Map extras) {
        ((c4)payload).i(name, code, error, data, extras);
    }

    @Override
    public final void zzb(final Object o) {
        final b7.h_2 initResult = (b7.h_2) o;
        v6.a0_2.e("Initialized webview successfully for SDKCore.");
    }

    /**
     * Failure path for webview setup: it records the throwable, then reports an 'sgf' event whose
     * sgf_reason is the throwable's message.
     */
    @Override
    public final void N(final Throwable t) {
        s6.k_2.A.g.h("SignalGeneratorImpl.initializeWebViewForSignalCollection", t);
        final b7.b_2 signalGenerator = (b7.b_2)payload;
        m3_2.s0(signalGenerator.W, signalGenerator.H, "sgf", new Pair<>("sgf_reason", t.getMessage()));
        v6.a0_2.h("Failed to initialize webview for loading SDKCore. ", t);
    }

    /**
     * Recovers a shared secret from an encapsulated key. A value from lf.c0_2.j0 over the private
     * key and the encapsulated key goes through kdf.e and then kdf.c, under the labels 'eae_prk'
     * and 'shared_secret'. The output length equals the MAC length of the algorithm named by
     * kdf.b.
     */
    @Override
    public final byte[] a(final byte[] encapsulatedKey, final m7_2 recipientKey) throws GeneralSecurityException {
        final p7_2 recipientKeyPair = (p7_2)recipientKey;
        final byte[] privateKey = recipientKeyPair.a.a;
        final int length = privateKey.length;
        // Both key arrays are copied before use, so the calls below get copies rather than the key
        // pair's own arrays.
        final byte[] privateKeyCopy = new byte[length];
        System.arraycopy(privateKey, 0, privateKeyCopy, 0, length);
        final byte[] dhSharedSecret = lf.c0_2.j0(privateKeyCopy, encapsulatedKey);
        final byte[] publicKey = recipientKeyPair.b.a;
        final int length2 = publicKey.length;
        final byte[] publicKeyCopy = new byte[length2];
        System.arraycopy(publicKey, 0, publicKeyCopy, 0, length2);
        // This context ties the derived secret to both the encapsulated key and the recipient's
        // public key.
        final byte[] kemContext = p4.f_2.E(encapsulatedKey, publicKeyCopy);
        final byte[] kemId = o7_2.b;
        final byte[] kemSuiteId = p4.f_2.E(o7_2.m, kemId);
        final b7.d_2 kdf = (b7.d_2)payload;
        // Mac.getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, when kdf.b
        // names no available algorithm.
        final int macLength = Mac.getInstance(kdf.b).getMacLength();
        return kdf.c(kdf.e(p4.f_2.E(o7_2.o, kemSuiteId, "eae_prk".getBytes(t8_2.a), dhSharedSecret), null), o7_2.c("shared_secret", kemContext, kemSuiteId, macLength), macLength);
    }

    @Override
    public final void onFailure(final pf.k_2 call, final IOException ex) {
        final int debugFlag = MainApplication.DEFAULT_FLAG;
    }

    @Override
    public final Object zza(final String s) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((com.google.android.gms.internal.firebase_auth_api.x_2) (td_2) (payload)).b(s, null);
    }

    /**
     * Runs payload's regex over the whole input and gives qd_2 the splitter, the input and an o9_2
     * wrapping that matcher.
     */
    @Override
    public final qd_2 c(final j4_2 splitter, final CharSequence charSequence) {
        final ea_2 pattern = (ea_2)(u8_2)payload;
        return new qd_2(splitter, charSequence, new o9_2(pattern.a.matcher(charSequence)));
    }

    @Override
    public final void d(final q9.a0_2 callback) {
        // Kind 11 passes the stored q9.x_2 through to callback.c; every other kind treats payload
        // as a Status and hands its g_2.a conversion to callback.d.
        switch (kind) {
            case 11:
                callback.c((q9.x_2)payload);
                break;
            default:
                callback.d(com.google.android.gms.internal.firebase_auth_api.g_2.a((Status)payload));
                break;
        }
    }

    @Override
    public final Object e(final com.google.android.gms.common.api.k_2 result) {
        // Stores the result in the holder's a field and returns that same holder instance.
        final g7.b_2 holder = (g7.b_2) payload;
        holder.a = result;
        return holder;
    }

    @Override
    public final void onResponse(final pf.k_2 call, final pf.r0_2 response) throws IOException {
        // Non-success responses close the body and surface as an IOException instead of being
        // parsed.
        if (!response.d()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        try {
            final JSONObject jsonObject = new JSONObject(response.L.string());
            // getBoolean and getInt throw JSONException when a key is missing or has the wrong
            // type; that is caught below, and no prompt is posted.
            final boolean showUpdate = jsonObject.getBoolean("show_update");
            final int latestVersion = jsonObject.getInt("version");
            final int versionCode = ((AlarmListActivity)payload).getPackageManager().getPackageInfo(((AlarmListActivity)payload).getPackageName(), 0).versionCode;
            // A prompt needs the server to ask for one and to advertise a higher version, e.g.
            // version 42 against an installed versionCode of 40.
            if (showUpdate && latestVersion > versionCode) {
                // These prefs feed the gate below: 1209600000 ms is 14 × 24 × 3600 × 1000, and a
                // missing LastUpdateCheckedKey reads as 0, so the first check passes.
                final SharedPreferences sharedPreferences = ((AlarmListActivity)payload).getSharedPreferences("MyPrefs", 0);
                // Only when more than 14 days have passed since the last update check
                if (Calendar.getInstance().getTimeInMillis() - sharedPreferences.getLong("LastUpdateCheckedKey", 0L) > 1209600000L) {
                    ((AlarmListActivity)payload).thirdHandler.post(new g.o0_2(14, this, sharedPreferences));
                }
            }
            String.valueOf(jsonObject);
            final int debugFlag = MainApplication.DEFAULT_FLAG;
            Objects.toString(jsonObject.get("version"));
            Objects.toString(jsonObject.get("show_update"));
        }
        catch (JSONException ex2) {
            final int debugFlag = MainApplication.DEFAULT_FLAG;
        }
        catch (PackageManager.NameNotFoundException ex) {
            final int debugFlag = MainApplication.DEFAULT_FLAG;
        }
    }

    @Override
    public final Object get() {
        // Gets the Context from the payload provider and returns its package name; a null name
        // raises NullPointerException instead of being returned.
        final String packageName = ((Context)((jc.a_2)payload).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    public final void registerEventListener(final n9.b_2 listener) {
        final com.google.android.gms.internal.measurement.f1_2 measurement = (com.google.android.gms.internal.measurement.f1_2)payload;
        measurement.getClass();
        final com.google.android.gms.internal.measurement.b1_2 listenerProxy;
        // The duplicate check and the insert share one lock on the list, so two threads cannot
        // both add the same listener.
        synchronized (measurement.e) {
            int i = 0;
            while (i < measurement.e.size()) {
                // Duplicates are found with equals against the listener stored as each pair's
                // first element; a repeat logs a warning and returns without registering again.
                if (listener.equals(((Pair) measurement.e.get(i)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    return;
                }
                ++i;
            }
            // The proxy, not the listener, is what gets registered; the pair keeps the link from
            // one to the other.
            listenerProxy = new com.google.android.gms.internal.measurement.b1_2(listener);
            measurement.e.add(new Pair(listener, listenerProxy));
        }
        // Direct registration is tried only when measurement.i is set; if it is null, or the call
        // throws one of the caught exceptions, the task queued through measurement.b does the
        // registration.
        if (measurement.i != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                measurement.i.registerOnMeasurementEventListener(listenerProxy);
                return;
            }
            catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException ex) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurement.b(new com.google.android.gms.internal.measurement.r0_2(measurement, listenerProxy, 2));
    }

    @Override
    public final void h(final m7.i_2 client, final Object completionSource) {
        try {
            switch (kind) {
                case 9: {
                    final m7.e_2 appSetClient = (w7.b_2) client;
                    final TaskCompletionSource source = (TaskCompletionSource) completionSource;
                    final w7.d_2 service = (w7.d_2) appSetClient.p();
                    final w7.g_2 resultCallback = new w7.g_2(source);
                    final Parcel data = Parcel.obtain();
                    // The interface token must match the remote service's descriptor, which the
                    // remote side checks before reading further.
                    data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
                    final int ignored = w7.a_2.a;
                    // Writes 1 and then a block framed by o8_2's J0 and U0 with nothing inside,
                    // ahead of the callback binder; this layout must match what the remote service
                    // reads.
                    data.writeInt(1);
                    o8_2.U0(data, o8_2.J0(data, 20293));
                    data.writeStrongBinder(resultCallback);
                    final Parcel reply = Parcel.obtain();
                    try {
                        // Transaction code 1 with flags 0 blocks until the reply arrives, and
                        // readException rethrows any exception the remote side wrote into it.
                        service.a.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    break;
                }
                default: {
                    final m7.e_2 smsClient = (z7.e_2) client;
                    final TaskCompletionSource source = (TaskCompletionSource) completionSource;
                    final z7.c_2 service = (z7.c_2) smsClient.p();
                    final z7.f_2 resultCallback = new z7.f_2(source);
                    final Parcel data = Parcel.obtain();
                    data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                    final int ignored = z7.b_2.a;
                    // For this service only the callback binder follows the token.
                    data.writeStrongBinder(resultCallback);
                    final Parcel reply = Parcel.obtain();
                    try {
                        service.a.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    break;
                }
            }
        } catch (Throwable error) {
            // Checked binder exceptions such as RemoteException leave the method unwrapped, even
            // though h declares none.
            throw sneakyThrow(error);
        }
    }

    /**
     * Posts the request to /emailLinkSignin on client.a's endpoints with client.f; be_2 with tag 2
     * handles the reply, which is parsed as h0_2.
     */
    public final void sendEmailLinkSignin(final com.google.android.gms.internal.firebase_auth_api.g0_2 request, final com.google.android.gms.internal.firebase_auth_api.e_2 callback) {
        m3_2.n(callback);
        final com.google.android.gms.internal.firebase_auth_api.n_2 client = (com.google.android.gms.internal.firebase_auth_api.n_2)payload;
        final be_2 responseHandler = new be_2(this, callback, 2);
        client.getClass();
        final g.f0_2 endpoints = client.a;
        q9.b0_2.J(endpoints.i("/emailLinkSignin", client.f), request, responseHandler, com.google.android.gms.internal.firebase_auth_api.h0_2.class, (u6.j_2) endpoints.b);
    }

    /**
     * Parses the serialized token; when token.u() returns true the token goes straight to the
     * callback with no request, otherwise a refresh built from token.a is sent.
     */
    public final void getToken(final String serializedToken, final com.google.android.gms.internal.firebase_auth_api.u_2 tokenCallback) {
        m3_2.k(serializedToken);
        final com.google.android.gms.internal.firebase_auth_api.o0_2 token = com.google.android.gms.internal.firebase_auth_api.o0_2.n(serializedToken);
        if (token.u()) {
            tokenCallback.zzb(token);
            return;
        }
        final k40 refreshRequest = new k40(token.a);
        final com.google.android.gms.internal.firebase_auth_api.n_2 client = (com.google.android.gms.internal.firebase_auth_api.n_2) payload;
        final n6.e_2 responseHandler = new n6.e_2(tokenCallback);
        // Unlike the other auth calls here, /token goes through client.c rather than client.a.
        final g.f0_2 endpoints = client.c;
        q9.b0_2.J(endpoints.i("/token", client.f), refreshRequest, responseHandler, com.google.android.gms.internal.firebase_auth_api.o0_2.class, (u6.j_2) endpoints.b);
    }

    @Override
    public final byte[] zzb() throws GeneralSecurityException {
        // Only a kdf.b() value equal to o7_2.f maps to a KEM id, the same o7_2.b that a uses; any
        // other value throws.
        if (Arrays.equals(((b7.d_2)payload).b(), o7_2.f)) {
            return o7_2.b;
        }
        throw new GeneralSecurityException("Could not determine HPKE KEM ID");
    }

    public final int getByteLength() {
        // Length of the key bytes held by the yd_2 payload.
        return ((yd_2)payload).a.length;
    }

    /**
     * Picks one channel of the payload's log object from the level and flags, then calls the
     * overload that matches the argument count.
     */
    public final void logEvent(final int level, final String message, final List args, final boolean service, final boolean internal) {
        final m1_2 logger;
        // Shifted so that level 1 is case 0. Level 1 goes to V, level 2 to L, M or H, level 4 to W
        // and level 5 to S, T or Q. Any other level, including 3, goes to U.
        switch (level - 1) {
            case 0: {
                final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                g2_2.m(log);
                logger = log.V;
                break;
            }
            case 1: {
                // For levels 2 and 5, service takes priority over internal; internal is read only
                // when service is false.
                if (service) {
                    final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                    g2_2.m(log);
                    logger = log.L;
                    break;
                }
                if (!internal) {
                    final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                    g2_2.m(log);
                    logger = log.M;
                    break;
                }
                final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                g2_2.m(log);
                logger = log.H;
                break;
            }
            case 3: {
                final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                g2_2.m(log);
                logger = log.W;
                break;
            }
            case 4: {
                if (service) {
                    final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                    g2_2.m(log);
                    logger = log.S;
                    break;
                }
                if (!internal) {
                    final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                    g2_2.m(log);
                    logger = log.T;
                    break;
                }
                final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                g2_2.m(log);
                logger = log.Q;
                break;
            }
            default: {
                final o1_2 log = ((g2_2)((b2_2)payload).a).Q;
                g2_2.m(log);
                logger = log.U;
                break;
            }
        }
        // One to three arguments are passed through, while zero or more than three log only the
        // message and drop the args; c and d take the arguments before the message, and e takes
        // the message first.
        final int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logger.b(message);
                    return;
                }
                logger.e(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            logger.d(args.get(0), args.get(1), message);
            return;
        }
        logger.c(args.get(0), message);
    }

    /**
     * Turns overlay event codes into named reports on the u6.j_2 payload.
     */
    public final void handleOverlayEvent(final mu0 event) {
        final u6.j_2 overlay = (u6.j_2) payload;
        overlay.getClass();
        final String detail = event.b;
        // A non-empty detail replaces overlay.c unless the ke_2.R8 flag is on; this runs before
        // the switch, so even ignored codes can update it.
        if (!TextUtils.isEmpty((CharSequence)detail) && !((Boolean)t6.p_2.d.c.a(ke_2.R8)).booleanValue()) {
            overlay.c = detail;
        }
        final int code = event.a;
        switch (code) {
            case 8152: {
                overlay.d("onLMDOverlayOpened");
                break;
            }
            case 8153: {
                overlay.d("onLMDOverlayClicked");
                break;
            }
            case 8155: {
                overlay.d("onLMDOverlayClose");
                break;
            }
            // 8157 clears the stored detail, d and b instead of sending a report.
            case 8157: {
                overlay.c = null;
                overlay.d = null;
                overlay.b = false;
                break;
            }
            // Three failure codes share one report whose error field is the code as text, e.g.
            // 8161 becomes '8161'.
            case 8160:
            case 8161:
            case 8162: {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("error", String.valueOf(code));
                overlay.e("onLMDOverlayFailedToOpen", hashMap);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Same as the (int, Object) constructor with the arguments swapped; the parameter order alone
     * selects the overload.
     */
    public MultiRoleTask(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public MultiRoleTask(final n7.a_2 payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Builds the key-bytes role, kind 21, whose array length getByteLength reads back.
     */
    public static MultiRoleTask fromKeyBytes(final byte[] array) {
        return new MultiRoleTask(yd_2.a(array), 21);
    }

    public MultiRoleTask(final com.google.android.gms.internal.firebase_auth_api.n_2 payload) {
        this.kind = 24;
        this.payload = payload;
    }

    /**
     * kind is set to 17 first, but when r9.x_2.S(1) is false the constructor throws before storing
     * payload.
     */
    public MultiRoleTask(final v8_2 payload) throws GeneralSecurityException {
        this.kind = 17;
        if (!r9.x_2.S(1)) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        this.payload = payload;
    }

    /**
     * Builds the toggle-group role, kind 28.
     */
    public MultiRoleTask(final MaterialButtonToggleGroup materialButtonToggleGroup) {
        this((Object)materialButtonToggleGroup, 28);
    }

    // Rethrows checked exceptions from the binder calls without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
