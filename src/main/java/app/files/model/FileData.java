/*
 * Apart from the selected flag, the fields are final. They hold one file's name without its
 * extension, its path, its extension and an optional thumbnail. Equality and hashing use all five
 * fields, while the text form shows only name and path.
 */
package app.files.model;

import android.graphics.Bitmap;

import app.text.StringHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model containing data of a single file loaded
 * from the device's local storage
 */
public final class FileData {
    public final String name;
    public final String path;
    public final String extension;
    public final Bitmap thumbnail;
    public boolean selected;

    public FileData(String name, String path, String extension, Bitmap thumbnail, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(extension, "postFex");
        this.name = name;
        this.path = path;
        this.extension = extension;
        // thumbnail is not null-checked, so entries without an image, such as the ad placeholder,
        // can be built.
        this.thumbnail = thumbnail;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FileData) {
                FileData fileData = (FileData) obj;
                if (Intrinsics.areEqual(this.name, fileData.name) && Intrinsics.areEqual(this.path, fileData.path) && Intrinsics.areEqual(this.extension, fileData.extension) && Intrinsics.areEqual(this.thumbnail, fileData.thumbnail)) {
                    if (this.selected == fileData.selected) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds in name, path, extension, thumbnail and selected in that order,
        // multiplying the running value by 31 before each next field; a null thumbnail adds 0, and
        // a selected entry adds 1 at the end, so toggling selected changes the hash.
        String str = this.name;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.path;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.extension;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        Bitmap bitmap = this.thumbnail;
        if (bitmap != null) {
            i = bitmap.hashCode();
        }
        int i2 = (hashCode3 + i) * 31;
        boolean z = this.selected;
        if (z) {
            z = true;
        }
        return i2 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringHelper.newBuilder("FileData(toString='");
        sb.append(this.name);
        sb.append("', path='");
        return StringHelper.appendAndBuild(sb, this.path, "')");
    }
}
