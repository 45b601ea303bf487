/*
 * Holds a shared, mutable static path string for a resource.
 */
package unnamed;

public final class ResourcePaths {
   public static String bigResourcePath = "/big";
}
