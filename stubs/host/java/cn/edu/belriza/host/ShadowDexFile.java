/*
 * Robolectric host stand-in for the device's dex files. ARouter.init lists the classes in the APK's dex
 * files (new DexFile(sourceDir).entries()) to find the route tables. On this host the app's classes lie
 * in class-path folders, so entries() lists the classes found in those folders.
 */
package cn.edu.belriza.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            Path dir = Paths.get(root.toURI());
            try (Stream<Path> files = Files.walk(dir)) {
                files.map(dir::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                        .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
