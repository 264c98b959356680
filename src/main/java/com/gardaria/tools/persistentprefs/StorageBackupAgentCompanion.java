/*
 * Empty final class; StorageBackupAgent exposes one shared instance as Companion.
 */
package com.gardaria.tools.persistentprefs;

public final class StorageBackupAgentCompanion {
}
