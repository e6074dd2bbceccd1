/*
 * Value holder pairing a converter type name with a mutable checked flag; equality, hashing and
 * the text form are all built from both fields.
 */
package app.files.model;

import app.text.StringHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ConverterTypeModel {
    public final String type;

    public boolean isChecked;

    public ConverterTypeModel(String type, boolean isChecked) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConverterTypeModel) {
                ConverterTypeModel converterTypeModel = (ConverterTypeModel) obj;
                if (Intrinsics.areEqual(this.type, converterTypeModel.type)) {
                    if (this.isChecked == converterTypeModel.isChecked) {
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
        String str = this.type;
        // The hash is the type's hash times 31, plus 1 when checked: type "a" (hash 97) gives
        // 3007, or 3008 when checked. Because isChecked can change, toggling it on an object held
        // in a hash-based set or map changes its hash there.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        boolean z = this.isChecked;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder r = StringHelper.newBuilder("ConverterTypeModel(type='");
        r.append(this.type);
        r.append("', isCheck=");
        r.append(this.isChecked);
        r.append(')');
        return r.toString();
    }
}
