import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points the old support-library names in the unpacked AAR classes at AndroidX, as Gradle's
 * Jetifier would (rxlifecycle-components 2.2.2 and others were built on the support library).
 * Run with ASM on the class path: {@code java -cp asm.jar:asm-commons.jar tools/Jetify.java CLASSES_DIR}.
 * Only the support classes these AARs name are mapped; android/support/v4 classes that AndroidX
 * core ships itself (its AIDL stubs) stay as they are.
 */
public class Jetify {
    private static final Map<String, String> CLASSES = Map.of(
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
            "android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment",
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment");

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                if (name.startsWith("android/support/annotation/")) {
                    return "androidx/annotation/" + name.substring("android/support/annotation/".length());
                }
                return CLASSES.getOrDefault(name, name);
            }
        };
        List<Path> classes;
        try (Stream<Path> s = Files.walk(Path.of(args[0]))) {
            classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int changed = 0;
        for (Path p : classes) {
            byte[] in = Files.readAllBytes(p);
            String text = new String(in, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (!text.contains("android/support/annotation/")
                    && CLASSES.keySet().stream().noneMatch(text::contains)) continue;
            ClassReader reader = new ClassReader(in);
            if (reader.getClassName().startsWith("android/support/")) continue;
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
            changed++;
        }
        System.out.println("Jetify: " + changed + " classes pointed at AndroidX in " + args[0]);
    }
}
