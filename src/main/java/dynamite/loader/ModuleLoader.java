package dynamite.loader;

import android.content.Context;

public interface ModuleLoader {

    /**
     * Picks the mode and versions for the given module, using the given version source.
     */
    ModuleLoadResult loadModule(Context context, String moduleId, ModuleVersionSource versionSource);

}
