/*
 * Carries a load mode together with a local and a remote version, built either directly or from a
 * ModuleRequest's flags.
 */
package dynamite.loader;

import modules.ModuleRequest;

/**
 * Stores the module version and mode information.
 */
public final class ModuleLoadResult {
    public int mode = 0;
    public int localVersion = 0;
    public int remoteVersion = 0;

    public ModuleLoadResult(int mode, int localVersion, int remoteVersion) {
        this.mode = mode;
        this.localVersion = localVersion;
        this.remoteVersion = remoteVersion;
    }

    public ModuleLoadResult() {
    }

    /**
     * With order 3 the first version is the local one; with any other order the first version
     * is the remote one.
     */
    public ModuleLoadResult(int mode, int firstVersion, int secondVersion, int order) {
        // For example, (1, 5, 7, 3) gives local 5 and remote 7, while (1, 5, 7, 0) gives remote 5
        // and local 7.
        if (order != 3) {
            this.mode = mode;
            this.remoteVersion = firstVersion;
            this.localVersion = secondVersion;
            return;
        }
        this.mode = mode;
        this.localVersion = firstVersion;
        this.remoteVersion = secondVersion;
    }

    /**
     * The argument is dropped, so mode and both versions stay 0.
     */
    public ModuleLoadResult(int ignored) {
    }

    /**
     * The flags are checked in this order: localMode gives mode 3, fallbackMode gives 2 and
     * disabled gives 0, each with zero versions. Only when none of them is set does mode 1 carry
     * the request's versions.
     */
    public static ModuleLoadResult fromRequest(ModuleRequest request) {
        if (request.localMode) {
            return new ModuleLoadResult(3, 0, 0);
        }
        if (request.fallbackMode) {
            return new ModuleLoadResult(2, 0, 0);
        }
        if (request.disabled) {
            return new ModuleLoadResult(0, 0, 0);
        }
        return new ModuleLoadResult(1, request.localVersion, request.remoteVersion);
    }

    public final boolean isLocalMode() {
        return mode == 3;
    }
}
