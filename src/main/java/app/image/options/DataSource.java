package app.image.options;

/** Identifies the source for some data. */
public enum DataSource {
    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering constants
     * changes those values.
     */
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE,
}
