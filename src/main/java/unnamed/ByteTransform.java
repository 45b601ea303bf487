/*
 * Abstract contract for turning one byte array into another.
 */
package unnamed;

public abstract class ByteTransform {
   public abstract byte[] transform(byte[] data);
}
