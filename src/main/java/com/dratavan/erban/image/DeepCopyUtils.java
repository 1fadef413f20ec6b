/*
 * Makes a deep copy of a list by writing it with Java serialization into a byte array and reading
 * it back. The list and every element must be Serializable. Any I/O or class-loading failure is
 * logged, and the method returns null instead of throwing.
 */
package com.dratavan.erban.image;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import com.dratavan.xchat_android_library.utils.log.LogUtils;

public class DeepCopyUtils<T> {

    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The unchecked cast is accepted because the object just read is the same list that
            // was written a few lines earlier.
            return (List<T>) in.readObject();

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("ArrayUtils", "deep copy io exception!");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("ArrayUtils", "deep copy classNotFoundException!");
        }
        // Callers get null, not an empty list, when serialization fails, for example when an
        // element is not Serializable (NotSerializableException is an IOException).
        return null;
    }
}
