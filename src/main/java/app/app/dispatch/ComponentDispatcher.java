/*
 * Implements several callback interfaces in one class and uses the constructor-supplied kind
 * number to pick which branch each call runs. As a component factory it builds a version
 * publisher, asks a registrar for an object, or returns one of three shared scheduled executors.
 * As a mapper it reads a long from a cursor, unwraps a holder, or encodes a report as UTF-8 JSON
 * bytes. As a task continuation it converts a failed task into a Firestore exception or checks a
 * fetched document.
 */
package app.dispatch;

import model.Report;

import android.database.Cursor;

import androidx.appcompat.widget.m4_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.firestore.p_2;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import platform.DialogOnClickListener;
import platform.LibraryVersion;
import platform.VersionPublisher;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import attachment.Attachment;

import components.ExecutorProvider;
import components.SoundPickerFragment;

import config.Config;

import common.Empty;

import document.DocumentData;
import document.DocumentFields;
import document.DocumentType;

import encoding.JsonEncoder;

import remote.Mapper;
import remote.ResultHandler;
import remote.SharedState;

import core.Attachable;

import rpc.TaskSnapshot;
import rpc.TaskWrapperA;
import rpc.TaskWrapperB;

import transport.ReportSender;

import values.Holder;

/**
 * Single class serving several small callbacks; {@code kind} selects the behaviour.
 */
public final class ComponentDispatcher implements Attachable, Continuation, Mapper, ResultHandler, OnSuccessListener, SoundPickerFragment {
    /**
     * Fixed at construction and used by createComponent, apply and then; a value with no matching
     * case runs the default branch, so kind 7 in apply reads the cursor's first column.
     */
    public final int kind;

    public ComponentDispatcher(int n) {
        this.kind = n;
    }

    @Override
    public final Object createComponent(m4_2 m4_22) {
        switch (this.kind) {
            default:
                // Collects every registered LibraryVersion and pairs the set with a process-wide
                // DialogOnClickListener.
                Set<LibraryVersion> set = m4_22.n(LibraryVersion.class);
                DialogOnClickListener dialogOnClickListener = DialogOnClickListener.instance;
                DialogOnClickListener dialogOnClickListener2 = dialogOnClickListener;
                // The unlocked read skips locking once the listener exists; the second read under
                // the class lock ensures two racing threads create only one instance.
                if (dialogOnClickListener == null) {
                    Class<DialogOnClickListener> clazz = DialogOnClickListener.class;
                    synchronized (clazz) {
                        dialogOnClickListener2 = DialogOnClickListener.instance;
                        if (dialogOnClickListener2 == null) {
                            dialogOnClickListener2 = new DialogOnClickListener(0);
                            DialogOnClickListener.instance = dialogOnClickListener2;
                        }
                    }
                }
                return new VersionPublisher(set, dialogOnClickListener2);
            case 6:
                return FirebaseInstallationsRegistrar.a(m4_22);
            case 5:
                return FirestoreRegistrar.a(m4_22);
            case 4:
                return FirebaseDynamicLinkRegistrar.a(m4_22);
            case 3:
                // read only for its static initialization side effect
                ExecutorProvider executorProvider = ExecutorsRegistrar.a;
                return Empty.INSTANCE;
            case 2:
                // Cases 0, 1 and 2 each return the executor supplied by a different
                // ExecutorsRegistrar field, fetched on every call.
                return (ScheduledExecutorService)
                        ExecutorsRegistrar.b.get();
            case 1:
                return (ScheduledExecutorService)
                        ExecutorsRegistrar.c.get();
            case 0:
                return (ScheduledExecutorService)
                        ExecutorsRegistrar.a.get();
        }
    }

    @Override
    public final void attach(Attachment attachment) {
        String str = String.valueOf(attachment);
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            default:
                // Reads column 0 of the cursor's current row, so the cursor must already be
                // positioned on a row.
                return Long.valueOf(((Cursor)object).getLong(0));
            case 10: {
                Cursor cursor = (Cursor)object;
                int n = Config.mode;
                return cursor.getLong(0);
            }
            case 9: {
                Cursor cursor = (Cursor)object;
                int n = Config.mode;
                return cursor.getLong(0);
            }
            case 8:
                return Long.valueOf(((Cursor)object).getLong(0));
            case 5:
                return ((Holder)object).getValue();
            case 2:
                Report report = (Report)object;
                ReportSender.instance.getClass();
                // Encodes the report into an in-memory writer; an IOException is swallowed, so the
                // returned bytes hold whatever was written before the failure, possibly nothing.
                JsonEncoder encoder = ReportJsonTransform.encoder;
                encoder.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    encoder.encode(report, stringWriter);
                }
                catch (IOException iOException) {}
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
        }
    }

    /**
     * Commits the snapshot once the task succeeds; a non-TaskSnapshot argument raises
     * ClassCastException.
     */
    @Override
    public final void onSuccess(Object object) {
        ((TaskSnapshot)object).commit();
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            default:
                ComponentDispatcher dispatcher = SharedState.continuation;
                Exception exception = null;
                // A status carried by either wrapper exception is converted through SharedState,
                // and an existing FirebaseFirestoreException is rethrown unchanged.
                if (!task.isSuccessful()) {
                    Exception exception2 = task.getException();
                    exception = exception2;
                    if (exception2 instanceof TaskWrapperA) {
                        exception = SharedState.toException(((TaskWrapperA)exception2).status);
                    } else if (exception2 instanceof TaskWrapperB) {
                        exception = SharedState.toException(((TaskWrapperB)exception2).status);
                    }
                    if (exception instanceof FirebaseFirestoreException) {
                        throw exception;
                    }
                    // Any other failure is wrapped with code UNKNOWN; a null exception, as from a
                    // cancelled task, gets the message "Task was cancelled".
                    throw new FirebaseFirestoreException(exception == null ? "Task was cancelled" : exception.getMessage(), p_2.UNKNOWN, exception);
                }
                return (Void)task.getResult();
            case 7:
        }
        // Case 7 leaves the switch and reaches here.
        DocumentData documentData = (DocumentData)((DocumentFields)task.getResult());
        // A missing document typed NO_DOCUMENT is a confirmed absence and yields null; any other
        // missing type means the cache could not answer, so UNAVAILABLE is thrown.
        if (!documentData.exists()) {
            if (!documentData.type.equals(DocumentType.NO_DOCUMENT)) {
                throw new FirebaseFirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", p_2.UNAVAILABLE);
            }
            documentData = null;
        }
        return documentData;
    }
}
