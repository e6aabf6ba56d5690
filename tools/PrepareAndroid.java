// Build step, run by exec-maven-plugin in generate-sources as `java tools/PrepareAndroid.java BASEDIR FRAMEWORK_APK`.
// Maven puts no AAR on a class path and cannot unpack one, so this unpacks the AARs that
// copy-dependencies left in target/aars (classes into target/classes) and target/test-aars (classes
// into target/test-classes), compiles the resources with Debian's aapt into target/resources.ap_
// and R.java files, and tells Robolectric where the manifest, resources and assets are.
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        // args[0] is the project folder, made absolute so every path below and in the properties
        // file is absolute; args[1] is read only for aapt's -I.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        Path apk = target.resolve("resources.ap_");
        Path gen = target.resolve("generated-sources/r");
        // Made before aapt runs, since its -J option writes the R.java files under this folder.
        Files.createDirectories(gen);

        // -f overwrites old output, -m puts each R.java under folders named after its package, and
        // --auto-add-overlay lets later -S folders add resources; aapt takes the first match left
        // to right, so the app's res wins over any AAR's.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        // Colon-separated AAR package names for --extra-packages, so aapt writes an R.java for
        // each of them too; AARs with packages p.a and p.b give "p.a:p.b".
        StringBuilder packages = new StringBuilder();
        for (Path aar : list(target.resolve("aars"))) {
            Path dir = target.resolve("aars-unpacked").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            unpackJars(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            // AARs with no res folder, or an empty one, add no -S.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                command.add("-S");
                command.add(res.toString());
            }
            // Takes the first package attribute in the AAR's manifest; a missing manifest ends the
            // build here with an exception, and a manifest without the attribute adds no package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.append(packages.length() > 0 ? ":" : "").append(m.group(1));
            }
        }
        // Test AARs only add classes, to test-classes; their resources and packages never reach
        // aapt.
        for (Path aar : list(target.resolve("test-aars"))) {
            Path dir = target.resolve("aars-unpacked").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            unpackJars(dir, target.resolve("test-classes"));
        }
        command.addAll(List.of("-A", assets.toString(), "-I", args[1], "-F", apk.toString(), "-J", gen.toString(),
                "--extra-packages", packages.toString()));
        // inheritIO sends aapt's output to Maven's log; waitFor blocks until aapt exits.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }

        // Robolectric reads this resource from the test class path, which target/test-classes is
        // part of.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n");
    }

    /**
     * A missing folder gives an empty list; sorting fixes the order in which AARs unpack and
     * overwrite each other's same-named classes.
     */
    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    /** Extracts classes.jar and libs/*.jar of an unpacked AAR into a class folder. */
    private static void unpackJars(Path aarDir, Path classes) throws IOException {
        // classes.jar goes last, so with REPLACE_EXISTING its entries win over same-named entries
        // of the libs jars.
        List<Path> jars = new ArrayList<>(list(aarDir.resolve("libs")));
        jars.add(aarDir.resolve("classes.jar"));
        for (Path jar : jars) {
            // Skips an absent classes.jar and anything in libs that is not a .jar file.
            if (Files.isRegularFile(jar) && jar.toString().endsWith(".jar")) {
                unzip(jar, classes);
            }
        }
    }

    private static void unzip(Path zip, Path to) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Entries whose normalized path lands outside the destination, such as ../a.class,
                // are skipped, as is everything under META-INF.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.getName().startsWith("META-INF")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parents are made for each file, since a zip need not list its folders as
                    // entries.
                    Files.createDirectories(out.getParent());
                    Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
