/*
 * Routes task, result and lifecycle callbacks for sign-in flows, and also hosts small helpers for
 * work-dependency queries, edit text wiring, availability caching, billing logs and reference
 * cleanup, each chosen by kind and backed by the two untyped slots first and second. Most
 * constructors fix kind and fill the slots with the types that the matching methods cast them to,
 * so a method works only on an instance built for it. onSuccess and onComplete switch on kind to
 * pick a branch, and kinds 8, 11 and 12 go through handleResult to one of three handlers. Some
 * methods keep state across calls in the slots: buildSettings and getClientAvailability fill and
 * reuse them, and purgeClearedReferences drains the queue in second into the array in first.
 */
package app.auth.crypto;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.lifecycle.c0_2;

import app.alarm.MultiRoleTask;
import app.api.ApiClient;
import app.api.TaskResultCallback;
import app.availability.Availability;
import app.availability.AvailabilityChecker;
import app.callbacks.ResultListener;
import app.calls.ApiCall;
import app.common.ActivityHolder;
import app.common.CredentialsClients;
import app.credentials.CredentialRequest;
import app.credentials.CredentialResult;
import app.credentialsapi.CredentialsApi;
import app.database.Database;
import app.database.SqlQuery;
import app.email.StatusViewModel;
import app.email.ValueViewModel;
import app.emoji.EditTextHelper;
import app.flow.FlowArguments;
import app.flow.IntentRequiredException;
import app.flow.Resource;
import app.future.SettableResult;
import app.graphics.Insets;
import app.handler.LinkingHandler;
import app.handler.SignInHandler;
import app.host.ServiceHost;
import app.idp.ProviderConfig;
import app.idp.SignInException;
import app.idp.SignInResponse;
import app.indication.IndicationHost;
import app.indication.IndicationInstance;
import app.intents.IntentFactory;
import app.limits.Limit;
import app.logging.ContextLogger;
import app.operation.OperationState;
import app.protocol.EmailAuthProvider;
import app.query.QueryUtils;
import app.references.ReferenceArray;
import app.res.Styleables;
import app.result.SignInResult;
import app.runtime.ArgChecks;
import app.runtime.CachedTask;
import app.storage.FileStore;
import app.text.EditTextWrapper;
import app.viewmodel.SignInListener;
import app.viewmodel.SignInViewModel;
import app.work.Operation;
import app.work.OperationFailure;
import app.work.OperationSuccess;

import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity;
import com.caldatra.woodlandalarmclock.Installation.DownloadDirectoryIntentService;
import com.google.android.gms.common.api.internal.y_2;
import com.google.android.gms.internal.ads.hi1;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.u1_2;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

// Shared implementation whose behaviour and field contents depend on kind.
public final class Dispatcher implements Operation, OnSuccessListener, OnCompleteListener, ResultListener, com.google.android.gms.internal.measurement.u_2 {

    /**
     * Selects the branch taken by onSuccess, onComplete, handleResult and toString; it is fixed at
     * construction and must agree with what went into first and second, because methods cast the
     * slots without checking kind.
     */
    public final int kind;
    /**
     * The type held here depends on kind; methods cast it directly, so calling a method on an
     * instance built for another kind fails with a cast or null error.
     */
    public Object first;
    /**
     * Second untyped slot; buildSettings replaces it when null, while the kind 24 and recaptcha
     * paths read it as a Context or a string.
     */
    public Object second;

    /**
     * General constructor for kinds without a dedicated one; the caller must pass slot values of
     * the types that kind's methods cast to.
     */
    public Dispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fills any null slot with a default and writes it back, so repeated calls share one hi1 and
     * one looper; an instance built with both slots set keeps them.
     */
    public final com.google.android.gms.common.api.e_2 buildSettings() {
        if (((hi1)first) == null) {
            first = new hi1(24);
        }
        if (((Looper)second) == null) {
            second = Looper.getMainLooper();
        }
        return new com.google.android.gms.common.api.e_2((hi1)first, (Looper)second);
    }

    /**
     * Polls the queue in second until it is empty, removing each cleared reference from the array
     * in first; poll does not block, so the call returns as soon as nothing is pending.
     */
    public final void purgeClearedReferences() {
        Reference reference;
        do {
            reference = ((ReferenceQueue) second).poll();
            if (reference != null) {
                ((ReferenceArray)first).remove(reference);
            }
        } while(reference != null);
    }

    /**
     * Creates an empty file named by first inside the store's directory; createNewFile leaves an
     * existing marker untouched, and an IOException is only logged, so the caller cannot tell
     * whether the marker exists.
     */
    public final void createMarker() {
        try {
            ((FileStore)second).getClass();
            File location = new File(((File)((FileStore)second).directory), (String)first);
            location.createNewFile();
        } catch (IOException e) {
            Log.e(("FirebaseCrashlytics"), ("Error creating marker: " + (String)first), (Throwable)e);
        }
    }

    /**
     * Returns the ids of work specs that list s as a prerequisite, one entry per dependency row in
     * cursor order; a null s is bound as SQL NULL, which matches no row under '='.
     */
    public final ArrayList getDependentWorkIds(final String s) {
        final SqlQuery query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (s == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, s);
        }
        ((Database) first).assertNotMainThread();
        final Cursor cursor = QueryUtils.query(((Database) first), query);
        try {
            // Sizing the list from getCount avoids regrowth; a null column value is kept as a null
            // entry rather than skipped.
            final ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String string;
                if (cursor.isNull(0)) {
                    string = null;
                } else {
                    string = cursor.getString(0);
                }
                list.add(string);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Number key listeners are returned as they are; any other listener, null included, goes
     * through the helper's wrapKeyListener.
     */
    public final KeyListener getKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            keyListener = ((EditTextHelper)((EditTextWrapper)second).helper).wrapKeyListener(keyListener);
        }
        return keyListener;
    }

    /**
     * Answers whether s has no prerequisite whose work spec state is other than 2: the SQL yields
     * 1 when there is none and 0 otherwise, so a spec with no dependency rows counts as ready. An
     * empty cursor returns false.
     */
    public final boolean hasCompletedAllPrerequisites(final String s) {
        final SqlQuery query = SqlQuery.acquire(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (s == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, s);
        }
        ((Database)first).assertNotMainThread();
        final Cursor cursor = QueryUtils.query(((Database)first), query);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) != 0;
            }
            return false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final void loadFromAttributes(final AttributeSet set, final int defStyleAttr) {
        final Context context = ((EditText)first).getContext();
        // Reads the boolean at index 14 of the EDIT_TEXT styleable, defaulting to true when the
        // attribute is absent, and passes it to the helper.
        final TypedArray attributes = context.obtainStyledAttributes(set, Styleables.EDIT_TEXT, defStyleAttr, 0);
        boolean enabled;
        try {
            final boolean hasValue = attributes.hasValue(14);
            enabled = true;
            if (hasValue) {
                enabled = attributes.getBoolean(14, true);
            }
        } finally {
            // The typed array is recycled even if reading fails; enabled already holds the value,
            // so the helper call after this does not touch the array.
            attributes.recycle();
        }
        ((EditTextHelper)((EditTextWrapper)second).helper).setEnabled(enabled);
    }

    /**
     * Every state is handed to first; only success and failure also settle the SettableResult in
     * second, so an in-progress state leaves it pending.
     */
    public final void markState(OperationState event) {
        ((c0_2)first).k(event);
        if (event instanceof OperationSuccess) {
            ((SettableResult)second).set((OperationSuccess)event);
        } else if (event instanceof OperationFailure) {
            final OperationFailure failure = (OperationFailure)event;
            ((SettableResult)second).setException(failure.throwable);
        }
    }

    public final InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        final EditTextWrapper wrapper = (EditTextWrapper)second;
        // A null connection is returned as null without involving the helper; otherwise the helper
        // wraps it using the editor info.
        if (inputConnection == null) {
            wrapper.getClass();
            inputConnection = null;
        } else {
            inputConnection = ((EditTextHelper)wrapper.helper).wrapInputConnection(inputConnection, editorInfo);
        }
        return inputConnection;
    }

    /**
     * Kind 8 goes to the view model, kind 11 to the sign-in handler, and every other kind, 12
     * included, to the linking handler, each receiving the response in first.
     */
    public final void handleResult(SignInResult result) {
        switch (kind) {
            case 8:
                ((SignInViewModel)second).handleSuccess((SignInResponse)first, result);
                return;
            case 11:
                ((SignInHandler)second).handleSuccess((SignInResponse)first, result);
                return;
            default:
                ((LinkingHandler)second).handleSuccess((SignInResponse)first, result);
                return;
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (kind) {
            case 7:
                final Void ignored = (Void) o;
                // Kind 7 starts sign-in only when first holds no saved Bundle, so a restored
                // activity does nothing here.
                if (((Bundle)first) == null) {
                    final KickoffActivity kickoffActivity = (KickoffActivity) second;
                    final SignInViewModel viewModel = kickoffActivity.H;
                    // A pending email link takes precedence: the flow ends with a failure resource
                    // carrying code 106 and the intent that opens the link catcher.
                    if (!TextUtils.isEmpty(((FlowArguments)viewModel.arguments).emailLink)) {
                        final Application application = viewModel.getApplication();
                        final FlowArguments arguments = (FlowArguments)viewModel.arguments;
                        final int linkCatcherValue = EmailLinkCatcherActivity.L;
                        final Intent intent = IntentFactory.createIntent(application, EmailLinkCatcherActivity.class, arguments);
                        viewModel.setResult(Resource.forFailure(new IntentRequiredException(106, intent)));
                    }
                    else {
                        final CachedTask cachedTask = viewModel.auth.cache.signIn;
                        cachedTask.getClass();
                        // A cached sign-in task is reused only while it is under 3600000 ms (one
                        // hour) old; an older or missing task falls through to a fresh attempt.
                        final Task task = (System.currentTimeMillis() - cachedTask.timestamp < 3600000L) ? ((Task) cachedTask.task) : null;
                        if (task != null) {
                            task.addOnSuccessListener(new ActivityHolder(viewModel, 21)).addOnFailureListener(new SignInListener(viewModel));
                        }
                        else {
                            // Credential lookup covers the password provider plus any google.com
                            // providers, whose account types go into list.
                            final ProviderConfig passwordConfig = EmailAuthProvider.findConfig("password", ((FlowArguments)viewModel.arguments).providers);
                            int size = 1;
                            final boolean hasPassword = passwordConfig != null;
                            final ArrayList list = new ArrayList();
                            for (final ProviderConfig config : (List<ProviderConfig>) ((FlowArguments)viewModel.arguments).providers) {
                                final String providerId = config.providerId;
                                if (providerId.equals("google.com")) {
                                    list.add(EmailAuthProvider.accountType(providerId));
                                }
                            }
                            // size works as a flag: it stays 1 when password or at least one
                            // account type is present and becomes 0 only when neither is, e.g. a
                            // provider list with neither password nor google.com.
                            if (!hasPassword && list.size() <= 0) {
                                size = 0;
                            }
                            // Only with credentials enabled and some method available does it show
                            // loading and request saved credentials; otherwise the view model
                            // continues sign-in directly.
                            if (((FlowArguments)viewModel.arguments).credentialsEnabled && size != 0) {
                                viewModel.setResult(Resource.forLoading());
                                final com.google.android.gms.common.api.f_2 credentialsClient = CredentialsClients.forContext(viewModel.getApplication());
                                final String[] array = (String[]) list.toArray(new String[list.size()]);
                                String[] accountTypes;
                                if ((accountTypes = array) == null) {
                                    accountTypes = new String[0];
                                }
                                if (!hasPassword && accountTypes.length == 0) {
                                    throw new IllegalStateException("At least one authentication method must be specified");
                                }

                                CredentialRequest builder = new CredentialRequest(4, hasPassword, accountTypes, null, null, false, null, null, false);

                                CredentialsApi.INSTANCE.getClass();
                                final y_2 client = credentialsClient.h;
                                m3_2.o(client, "client must not be null");
                                final ApiCall call = new ApiCall(client, builder, 2);
                                client.b.c(0, call);
                                final CredentialResult credentialResult = new CredentialResult();
                                final MultiRoleTask multiRoleTask = new MultiRoleTask(credentialResult, 8);
                                // The request's result is bridged into a Task through this
                                // completion source, and SignInListener handles its completion.
                                final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                                call.setResultCallback(new TaskResultCallback(call, taskCompletionSource, multiRoleTask));
                                taskCompletionSource.getTask().addOnCompleteListener(new SignInListener(viewModel));
                            }
                            else {
                                viewModel.continueSignIn();
                            }
                        }
                    }
                }
            break;
            case 8:
            case 11:
            case 12:
                handleResult((SignInResult)o);
            break;
            default:
                // Kinds other than 7, 8, 11 and 12, such as kind 24, complete the task in first
                // with the result and then release the context in second.
                SignInResult signInResult = (SignInResult)o;
                ((TaskCompletionSource)first).setResult(signInResult);
                ContextLogger.release((Context)second);
            break;
        }
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 9:
                // Kind 9 always reports a failure resource: code 10 on success with a non-empty
                // first, code 9 on success with an empty one, and code 7 when the task failed.
                if (task.isSuccessful()) {
                    if (!TextUtils.isEmpty((String)first)) {
                        ((StatusViewModel)second).setResult(Resource.forFailure(new SignInException(10)));
                    }
                    else {
                        ((StatusViewModel)second).setResult(Resource.forFailure(new SignInException(9)));
                    }
                }
                else {
                    ((StatusViewModel)second).setResult(Resource.forFailure(new SignInException(7)));
                }
            break;
            case 10:
                Resource resource;
                // Kind 10 reports the string in first as the success value, ignoring the task's
                // own result, or the task's exception on failure.
                if (task.isSuccessful()) {
                    resource = Resource.forSuccess((String)first);
                }
                else {
                    resource = Resource.forFailure(task.getException());
                }
                ((ValueViewModel)second).setResult(resource);
            break;
            default:
                // The default branch opens the verification page from the task's Uri, with second
                // supplied as the browser application id.
                final RecaptchaActivity recaptchaActivity = (com.google.firebase.auth.internal.RecaptchaActivity) first;
                final String s = (String)second;
                recaptchaActivity.getClass();
                final Intent intent = new Intent("android.intent.action.VIEW");
                // A failed task, or a device with no handler for VIEW, is logged and ends through
                // c(null) without launching anything.
                if (!task.isSuccessful()) {
                    Log.e("RecaptchaActivity", "Failed to get verification page address", task.getException());
                    recaptchaActivity.c(null);
                } else if (recaptchaActivity.getPackageManager().resolveActivity(intent, 0) != null) {
                    final List<ResolveInfo> queryIntentServices = recaptchaActivity.getPackageManager().queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
                    // When some service answers the custom tabs action, the page opens in a custom
                    // tab; otherwise a plain VIEW intent is started with the same two flags.
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        final EconomyLinkClickListener customTabs = new TabIntentBuilder().build();
                        ((Intent) customTabs.intent).addFlags(1073741824);
                        ((Intent) customTabs.intent).addFlags(268435456);
                        customTabs.launch(recaptchaActivity, (Uri)task.getResult());
                    }
                    else {
                        final Intent intent2 = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
                        intent2.putExtra("com.android.browser.application_id", s);
                        intent2.addFlags(1073741824);
                        intent2.addFlags(268435456);
                        recaptchaActivity.startActivity(intent2);
                    }
                }
                else {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW");
                    recaptchaActivity.c(null);
                }
            break;
        }
    }

    /**
     * first maps instance to host and second maps host to instance; both directions are removed so
     * the maps stay in step. An unknown instance leaves second untouched.
     */
    public final void removeInstance(final IndicationInstance indicationInstance) {
        ArgChecks.checkNotNull(indicationInstance, "indicationInstance");
        final IndicationHost host = (IndicationHost)((Map)first).get(indicationInstance);
        if (host != null) {
            final IndicationInstance removed = ((Map<IndicationHost, IndicationInstance>)second).remove(host);
        }
        ((Map)first).remove(indicationInstance);
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 4:
                // Kind 4 prints the two insets as lower and upper bounds; every other kind uses
                // the Object form.
                return "Bounds{lower=" + ((Insets)first) + " upper=" + ((Insets)second) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final CryptoRegistry c(com.google.android.gms.internal.measurement.n_2 action) {
        ((CryptoRegistry)first).putIfAbsent((String)second, action);
        return ((CryptoRegistry)first);
    }

    /**
     * Returns the cached result for the client's minimum APK version, or derives it and caches it
     * under that version; -1 marks a missing entry.
     */
    public final int getClientAvailability(final Context context, final ApiClient client) {
        m3_2.n(context);
        m3_2.n(client);
        final int minVersion = client.getMinApkVersion();
        int value = ((SparseIntArray)first).get(minVersion, -1);
        if (value == -1) {
            // A higher version known to be available means this one is too.
            value = 0;
            int i = 0;
            while (true) {
                // Example: with the cache holding 20 to 0, a request for 15 finds key 20 above it
                // with value 0 and caches 15 as 0; with 20 to 2 instead, the scan ends with -1 and
                // the checker is asked.
                if (i >= ((SparseIntArray)first).size()) {
                    value = -1;
                    break;
                }
                final int key = ((SparseIntArray)first).keyAt(i);
                if (key > minVersion && ((SparseIntArray)first).get(key) == 0) {
                    break;
                }
                ++i;
            }
            if (value == -1) {
                value = ((AvailabilityChecker)second).check(context, minVersion);
            }
            ((SparseIntArray)first).put(minVersion, value);
            return value;
        }
        return value;
    }

    /**
     * Builds a billing log record with the details from first when present and the failure code,
     * then sends it to the logger in second; any Throwable is caught and logged, so nothing
     * propagates to the caller.
     */
    public final void logFailure(u1_2 eventCode) {
        try {
            final com.google.android.gms.internal.play_billing.x_2 builder = j2_2.m();
            if (this.first != null) {
                c2_2 details = (c2_2) this.first;
                builder.h();
                j2_2.p((j2_2) builder.b, details);
            }

            builder.h();
            j2_2.q((j2_2) builder.b, eventCode);
            ((ContextLogger) second).log((j2_2) builder.f());
        } catch (Throwable th) {
            com.google.android.gms.internal.play_billing.o_2.e("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Same steps as logFailure but records a success code; the two differ only in which builder
     * call takes the event code.
     */
    public final void logSuccess(x1_2 eventCode) {
        try {
            final com.google.android.gms.internal.play_billing.x_2 builder = j2_2.m();
            if (this.first != null) {
                c2_2 details = (c2_2) this.first;
                builder.h();
                j2_2.p((j2_2) builder.b, details);
            }
            builder.h();
            j2_2.l((j2_2) builder.b, eventCode);
            ((ContextLogger) this.second).log((j2_2) builder.f());
        } catch (Throwable th) {
            com.google.android.gms.internal.play_billing.o_2.e("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Kind 0 keeps the database in first for getDependentWorkIds and hasCompletedAllPrerequisites,
     * with an insert adapter given this and the database in second.
     */
    public Dispatcher(Database database) {
        kind = 0;
        first = database;
        second = new EntityInsertAdapter(this, database, 0);
    }
    /**
     * Kind 1 wraps the EditText; getKeyListener, loadFromAttributes and onCreateInputConnection
     * reach its helper through second.
     */
    public Dispatcher(EditText editText) {
        kind = 1;
        first = editText;
        second = new EditTextWrapper(editText);
    }
    /**
     * Kind 3 sets up purgeClearedReferences with a 16-slot array and a queue; kind 5 creates both
     * fields before marking in-progress, since markState casts them. Kinds 14, 18 and 28 leave
     * both slots null, kind 15 sets only second, kind 16 pairs a ConcurrentHashMap with a counter
     * at 0, and any other kind gets two LinkedHashMaps, the shape removeInstance casts to.
     */
    public Dispatcher(int kind1) {
        kind = kind1;
        if(kind1 == 3){
            first = new ReferenceArray(new Reference[16]);
            second = new ReferenceQueue();
        }else if(kind1 == 5){
            first = new c0_2();
            second = new SettableResult();
            markState(Operation.IN_PROGRESS);
        }else if(kind1 == 18){
        }else if(kind1 == 28){
        }else if(kind1 != 14){
            if(kind1 == 15){
                second = new HashMap();
                return;
            }
            if(kind1 == 16){
                first = new ConcurrentHashMap();
                second = new AtomicInteger(0);
                return;
            }
            first = new LinkedHashMap();
            second = new LinkedHashMap();
        }
    }
    /**
     * Kind 6 serves logFailure and logSuccess: the details in first may be null, and the logger
     * built from the context goes in second.
     */
    public Dispatcher(Context context, c2_2 details) {
        kind = 6;
        second = new ContextLogger(context);
        first = details;
    }
    /**
     * Kind 26 keeps only the context; second stays null.
     */
    public Dispatcher(Context context) {
        kind = 26;
        first = context;
        second = null;
    }
    /**
     * Kind 13 keeps the service in second and a Handler bound to the context's main looper in
     * first.
     */
    public Dispatcher(DownloadDirectoryIntentService downloadDirectoryIntentService, Context context) {
        kind = 13;
        second = downloadDirectoryIntentService;
        first = new Handler(context.getMainLooper());
    }

    /**
     * The first argument goes to second and the second argument to first, the reverse of the (int,
     * Object, Object) constructor.
     */
    public Dispatcher(Object object, Object object2, int i){
        kind = i;
        second = object;
        first = object2;
    }

    /**
     * Kind 21 stores the host in second and leaves first null.
     */
    public Dispatcher(ServiceHost host) {
        kind = 21;
        second = host;
    }

    /**
     * Kind 19 backs getClientAvailability with an empty version cache and the shared Availability
     * checker; the argument is not stored.
     */
    public Dispatcher(Object object) {
        Availability availability = Availability.INSTANCE;
        kind = 19;
        first = new SparseIntArray();
        second = availability;
    }

    /**
     * Kind 22 keeps lower in first and upper in second; getClass() throws NullPointerException on
     * a null limit.
     */
    public Dispatcher(Limit lower, Limit upper) {
        kind = 22;
        lower.getClass();
        upper.getClass();
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
        first = lower;
        second = upper;
    }

    /**
     * Kind 24 matches the default branch of onSuccess, which completes this source and releases
     * this context.
     */
    public Dispatcher(TaskCompletionSource taskCompletionSource, Context context) {
        kind = 24;
        first = taskCompletionSource;
        second = context;
    }
}
