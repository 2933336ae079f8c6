// Build step run by Maven (exec-maven-plugin, generate-sources) with `java tools/AndroidBuild.java <basedir> <framework-res.apk>`.
// 1. Unpacks each AAR that maven-dependency-plugin copied to target/aars/<scope>/: its classes.jar and
//    libs/*.jar into target/classes (target/test-classes for test scope), its res/ into target/aar-res/.
// 2. Runs Debian's aapt: R classes (the app's and each library's) and the resource apk target/resources.ap_.
// 3. Writes com/android/tools/test_config.properties, where Robolectric finds the manifest and resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        // The base directory is made absolute, so every path given to aapt and written to the
        // properties file is absolute.
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        String frameworkRes = args[1];
        List<String> resDirs = new ArrayList<>();
        // A TreeSet sorts the package names and drops duplicates, so the --extra-packages value
        // keeps a stable order from run to run.
        Set<String> packages = new TreeSet<>();
        for (String scope : new String[] {"compile", "runtime", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path aar : aars) {
                    // Every ".aar" in the name is removed, so "foo-1.0.aar" becomes "foo-1.0" and
                    // names the AAR's own folder under aar-res.
                    String name = aar.getFileName().toString().replace(".aar", "");
                    Path res = target.resolve("aar-res").resolve(name);
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        String rTxt = "", manifest = "";
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            String n = e.getName();
                            if (e.isDirectory()) continue;
                            // && binds tighter than ||, so this matches classes.jar or any jar
                            // under libs/.
                            if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                                unjar(zip.getInputStream(e), classes);
                            } else if (n.startsWith("res/") && !scope.equals("test")) {
                                // Test-scope resources are never copied, so they never reach aapt.
                                copy(zip.getInputStream(e), res.resolve(n));
                            } else if (n.equals("R.txt")) {
                                // R.txt stays empty unless the AAR holds one with non-blank
                                // content.
                                rTxt = new String(zip.getInputStream(e).readAllBytes()).trim();
                            } else if (n.equals("AndroidManifest.xml")) {
                                manifest = new String(zip.getInputStream(e).readAllBytes());
                            }
                        }
                        // The folder exists only if the AAR had at least one res/ file, so AARs
                        // without resources add no -S option.
                        if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        // A library gets an R class only if it has a non-blank R.txt, is not test
                        // scope, and its manifest declares a package; the first package attribute
                        // found is used.
                        if (!rTxt.isEmpty() && !scope.equals("test") && m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m writes R.java into package folders under the -J directory, and --auto-add-overlay
        // lets the library resource folders add resources that the app's own res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // For example, the packages {a.b, c.d} become "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt stops the build, and the error message shows the full command.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=lanrania.com.tvnxt\n");
    }

    static void unjar(InputStream in, Path into) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are skipped, and copy reads only to the end of the current entry,
            // so each class lands in its own file.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, into.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Replacing existing files lets the step rerun, and a later jar or AAR overwrites a
        // same-named file written by an earlier one.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
