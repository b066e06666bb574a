package com.norbetro.discover.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Helpers for keeping Parcel data in a Bundle and for writing a SparseArray of Parcelables.
 */
public class BundleUtils {

    /**
     * A Parcel kept in a Bundle is stored as its marshalled bytes. Returns a Parcel positioned at
     * its start, or null when the bundle or the key is missing.
     */
    public static Parcel getParcel(Bundle bundle, String key) {
        byte[] bytes = bundle != null ? bundle.getByteArray(key) : null;
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Writes the size, then each key followed by its value. readSparseArray reads the same order.
     */
    public static <T extends Parcelable> void writeSparseArray(SparseArray<T> array, Parcel parcel) {
        parcel.writeInt(array.size());
        for (int i = 0; i < array.size(); i++) {
            parcel.writeInt(array.keyAt(i));
            parcel.writeParcelable(array.valueAt(i), 0);
        }
    }

    /**
     * The item class supplies the class loader the values are read with.
     */
    public static <T extends Parcelable> SparseArray<T> readSparseArray(Class<T> itemClass, Parcel parcel) {
        int size = parcel.readInt();
        SparseArray<T> array = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            int key = parcel.readInt();
            T value = parcel.readParcelable(itemClass.getClassLoader());
            array.put(key, value);
        }
        return array;
    }
}
