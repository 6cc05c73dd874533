/*
 * Stores the current user in SharedPreferences, either as a generated numeric id or as a string
 * identity, along with a pending migration record from anonymous id to identity. The constructor
 * loads this state and creates a numeric id only when no identity is stored. updateUser switches
 * to a new identity and queues a migration only when the user was anonymous. clearPendingMigration
 * then drops the migration and the old id. Every change goes through storeUserSettings, which
 * rewrites all three keys from the fields, so the fields decide what gets persisted.
 */
package com.briravik.android.internal;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.briravik.__shaded__.com.google.protobuf.UInt64Value;
import com.briravik.android.internal.CommonProtos.UserInfo;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;

/**
 * Manages and stores the user identification. The user could be either identified by user_id (Long) or application defined
 * identity (a string).
 */
public class UserIdManager {
    private static final String UID_KEY = "uid";
    private static final String IDENTITY_KEY = "identity";
    private static final String MIGRATION_KEY = " migration";
    private static final String TAG = "UserIdManager";
    private static final String EXT_TAG = "Heap";
    private static final int IDENTITY_LIMIT = 255;
    // Represents an unset user id.
    private static final long UID_DEFAULT = -1;
    // Shared preference for id and migration
    private SharedPreferences prefs;
    // User id
    private long userId = UID_DEFAULT;
    // User identity
    private String identity;
    // Pending user migration
    private UserMigration pendingMigration;

    /**
     * Constructed from shared preference.
     */
    public UserIdManager(SharedPreferences prefs, IdGenerator idGen)
            throws HeapException {
        this.prefs = prefs;
        identity = prefs.getString(IDENTITY_KEY, null);

        // If current user doesn't have an identity set, prepare the user_id.
        if (identity == null) {
            // The id is generated only when the key is absent, so it survives restarts. A failed
            // commit throws, so construction never ends with an id that was not saved.
            if (!prefs.contains(UID_KEY)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(UID_KEY, idGen.generateId());
                if (!editor.commit()) {
                    throw new HeapException("Failed to save user id!");
                }
            }
            // This is read only in the anonymous case. When an identity is stored, userId stays
            // UID_DEFAULT.
            userId = prefs.getLong(UID_KEY, UID_DEFAULT);
        }

        // The migration is stored as Base64 of the serialized message. An empty string is treated
        // the same as no stored migration.
        String migrationBase64 = prefs.getString(MIGRATION_KEY, null);
        if (migrationBase64 != null && migrationBase64.length() > 0) {
            MessageLiteBytesConverter<UserMigration> migrationConverter =
                    new MessageLiteBytesConverter<UserMigration>(UserMigration.getDefaultInstance());
            pendingMigration = migrationConverter.fromBytes(Base64.decode(migrationBase64, Base64.DEFAULT));
        } else {
            pendingMigration = null;
        }
    }

    /**
     * Returns true only when an existing, different identity is replaced. Example: anonymous to
     * "a" queues a migration and returns false; "a" to "b" drops the numeric id and returns true.
     * A null or empty identity, or one equal to the current identity after truncation, returns
     * false and stores nothing.
     */
    public boolean updateUser(String identity, String envId) {
        if (identity == null || identity.length() == 0) {
            Log.w(EXT_TAG, "Null/Empty user identity provided. Ignoring call to Heap.identify.");
            return false;
        }
        identity = truncateIdentity(identity);
        if (identity.equals(this.identity)) {
            return false;
        }

        // No previous identity means that the user was previously anonymous, wish to
        // enqueue migration.
        if (this.identity == null) {
            this.pendingMigration =
                    UserMigration.newBuilder()
                            .setFromUserId(userId)
                            .setToIdentity(identity)
                            .setEnvId(envId)
                            .setTime(ProtoUtils.getTimestamp())
                            .build();
        } else {
            // When one identity replaces another, no numeric id remains, so storeUserSettings
            // removes UID_KEY.
            userId = UID_DEFAULT;
        }

        // Now it assigned to user identity
        boolean success = this.identity != null;
        this.identity = identity;
        storeUserSettings();
        return success;
    }

    /**
     * An identity takes precedence over the numeric id. The assertion requires that at least one
     * of them is set.
     */
    public UserInfo.Builder getUserInfo() {
        boolean hasIdentity = (identity != null);
        HeapAssert.is(hasIdentity || userId != UID_DEFAULT);
        UserInfo.Builder ub = UserInfo.newBuilder();
        if (hasIdentity) {
            ub.setIdentity(identity);
        } else {
            ub.setId(UInt64Value.newBuilder().setValue(this.userId));
        }
        return ub;
    }

    public UserMigration getPendingMigration() {
        return pendingMigration;
    }

    /**
     * This is called once the migration has been handled. The user is now known only by identity,
     * so the numeric id is dropped as well.
     */
    public void clearPendingMigration() {
        HeapAssert.notNull(pendingMigration);
        HeapAssert.notNull(identity);
        pendingMigration = null;
        userId = UID_DEFAULT;
        storeUserSettings();
    }

    /**
     * All keys are removed first and only non-null or set fields are written back. This way a
     * field that was cleared also disappears from preferences. The result of commit is ignored.
     */
    private void storeUserSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(MIGRATION_KEY);
        editor.remove(IDENTITY_KEY);
        editor.remove(UID_KEY);
        if (pendingMigration != null) {
            editor.putString(MIGRATION_KEY, ProtoUtils.toBase64(pendingMigration));
        }
        if (identity != null) {
            editor.putString(IDENTITY_KEY, identity);
        }
        if (userId != UID_DEFAULT) {
            HeapAssert.is(userId != UID_DEFAULT);
            editor.putLong(UID_KEY, userId);
        }
        editor.commit();
    }

    /**
     * This empties the whole preferences file but leaves the in-memory fields unchanged.
     */
    void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Identities of 255 characters or more are cut to 254. For example, 300 characters become 254,
     * while a 254-character identity is kept as is.
     */
    private static String truncateIdentity(String origIdentity) {
        String identity = origIdentity;
        if (identity.length() >= IDENTITY_LIMIT) {
            Log.w(EXT_TAG, "Truncated identity to be fewer than 255 characters.");
            identity = identity.substring(0, IDENTITY_LIMIT - 1);
        }
        return identity;
    }

}
