// Stand-in for the outside library Realm 0.87 (io.realm): only the members the app calls.
// A small in-memory store: rows live in this process, keyed by the configuration's file path.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File folder;
    private final String fileName;

    private RealmConfiguration(Builder builder) {
        this.folder = builder.folder;
        this.fileName = builder.fileName;
    }

    public File getRealmFolder() {
        return folder;
    }

    public String getRealmFileName() {
        return fileName;
    }

    /** Where the file would be; the stand-in keys its in-memory store by it. */
    public String getPath() {
        return new File(folder, fileName).getAbsolutePath();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmConfiguration && ((RealmConfiguration) o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public static class Builder {
        private final File folder;
        private String fileName = DEFAULT_REALM_NAME;

        /** The realm lives in the app's files folder. */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.folder = context.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
