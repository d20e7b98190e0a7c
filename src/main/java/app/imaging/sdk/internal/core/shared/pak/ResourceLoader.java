/*
 * Opens a resource bundled on the class path as an AbstractStream, naming it from a dotted package
 * name and a file name. Null arguments, an empty file name and a missing resource all throw
 * IllegalStateException.
 */
package app.imaging.sdk.internal.core.shared.pak;

import app.forms.runtime.platform.io.AbstractStream;

import java.io.InputStream;

public final class ResourceLoader {
   public static AbstractStream openResource(String packageName, String fileName) {
      if (packageName == null) {
         throw new IllegalStateException("packageName is null");
      } else if (fileName == null) {
         throw new IllegalStateException("fileName is null");
      } else if (fileName.length() == 0) {
         throw new IllegalStateException("fileName is empty");
      } else {
         String name;
         if (packageName.length() != 0) {
            String path = packageName.replace('.', '/');
            if (path.charAt(path.length() - 1) != '/') {
               path = path + '/';
            }

            name = path + fileName;
         } else {
            name = fileName;
         }

         Class<ResourceLoader> containingClass = ResourceLoader.class;
         // The name has no leading slash, so Class.getResourceAsStream resolves it against this
         // class's own package: "res.data" and "x.pak" give res/data/x.pak under
         // app/imaging/sdk/internal/core/shared/pak.
         InputStream stream = containingClass.getResourceAsStream(name);
         if (stream == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", name));
         } else {
            return AbstractStream.fromInputStream(stream);
         }
      }
   }
}
