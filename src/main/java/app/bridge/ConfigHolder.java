package app.bridge;

import client.RequestBuilderData;
import client.RequestData;

/**
 * Request configuration built from the data collected by a {@link TaggedAdapter}.
 */
public final class ConfigHolder {
    public final RequestData config;

    public ConfigHolder(TaggedAdapter taggedAdapter) {
        // taggedAdapter.target must be a RequestBuilderData, as the no-argument constructor sets
        // it.
        this.config = new RequestData((RequestBuilderData) taggedAdapter.target);
    }
}
