package app.auth.crypto;

import app.database.Database;
import app.sql.SharedStatement;

// Kind 0 deletes the progress of one work spec; any other kind clears all progress.
public final class WorkProgressDeleteQuery extends SharedStatement {
    public final int queryKind;

    public WorkProgressDeleteQuery(Database database, int kind) {
        super(database);
        this.queryKind = kind;
    }

    @Override
    public final String createQuery() {
        // The kind 0 statement has one placeholder for the work spec id. The other has none, so
        // the binding must match the kind.
        switch (queryKind) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
