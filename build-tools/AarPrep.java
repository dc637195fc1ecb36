/*
 * Build step (run by maven-antrun as a JDK single-file program): prepares the Android libraries for a plain
 * Maven build. For each AAR (in Maven's resolution order) it converts old support-library AARs to androidx with
 * jetifier, puts classes.jar and libs/*.jar into target/classes (or target/test-classes for test-only AARs),
 * rewrites aapt2-only resource syntax to aapt v1, runs Debian's aapt once over the app's and the libraries'
 * res/ folders, and writes R for the app and for each library package.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Keeps the run's settings in static fields that main fills once from its arguments and every
 * helper reads, so the helpers work only after main has parsed them.
 */
public class AarPrep {
    /**
     * out is the build folder; android is out/android, which holds the AAR lists, the extracted
     * AARs, the generated resources, the merged assets and aapt's outputs.
     */
    static Path base, out, android, framework;
    /**
     * jetifierCp starts empty, so a run without --jetifier-cp splits to one blank entry, which
     * jetify skips.
     */
    static String appPackage, jetifierCp = "";

    public static void main(String[] args) throws Exception {
        // Each argument has the form --name=value, and the value is everything after the first
        // '='; unknown names are ignored, and --out, --framework, --base and --package must be
        // given because the code below uses them directly.
        for (String a : args) {
            String v = a.substring(a.indexOf('=') + 1);
            if (a.startsWith("--base=")) base = Paths.get(v);
            else if (a.startsWith("--out=")) out = Paths.get(v);
            else if (a.startsWith("--framework=")) framework = Paths.get(v);
            else if (a.startsWith("--package=")) appPackage = v;
            else if (a.startsWith("--jetifier-cp=")) jetifierCp = v;
        }
        android = out.resolve("android");
        // Both tools are checked before anything is deleted or extracted, and fail ends the JVM,
        // so a missing tool leaves the previous output untouched.
        if (!Files.exists(framework)) fail("framework-res.apk not found at " + framework + ": apt-get install android-framework-res");
        if (!onPath("aapt")) fail("aapt not found: apt-get install aapt");

        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        // Only AARs in aars-all.txt are processed; mainSet only decides where each one goes, so an
        // AAR listed as main but missing from the full list is never used.
        List<Path> allAars = readList(android.resolve("aars-all.txt"));
        Set<Path> mainSet = new HashSet<>(mainAars);

        Path aarDir = android.resolve("aar");
        // The extraction folder is emptied first, so files from AARs dropped since the last run
        // cannot linger.
        deleteTree(aarDir);
        Files.createDirectories(aarDir);
        Path classes = out.resolve("classes");
        Path testClasses = out.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        int n = 0;
        // AARs are handled in list order, and class files are copied with REPLACE_EXISTING, so a
        // class present in two AARs ends up as the copy from the later one.
        for (Path aar : allAars) {
            // Only the archive that gets unpacked changes; mainSet and the folder name below still
            // use the original path, so a jetified AAR keeps its main or test role.
            Path src = needsJetifier(aar) ? jetify(aar) : aar;
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // The running three-digit prefix keeps the folders in list order and apart even when
            // two AARs share a file name, e.g. the first two become 000-foo and 001-foo.
            Path dir = aarDir.resolve(String.format("%03d-%s", n++, name));
            unzip(src, dir);
            Path target = mainSet.contains(aar) ? classes : testClasses;
            Path cj = dir.resolve("classes.jar");
            if (Files.exists(cj)) unzipClasses(cj, target);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    // Jars under libs/ are merged into the same output folder as classes.jar.
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, target);
                }
            }
            // Test-only AARs stop here: they add classes but no resources, R package or assets.
            if (!mainSet.contains(aar)) continue;
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            // An empty res folder counts as no resources, so it is neither rewritten nor passed to
            // aapt.
            boolean hasRes = Files.isDirectory(res) && !isEmptyDir(res);
            // Either resources or a non-empty R.txt is enough for the library's manifest package
            // to get an R class at the end.
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // The app's own package is skipped because aapt writes that R itself; a missing
                // manifest or package attribute gives null and no R.
                if (pkg != null && !pkg.equals(appPackage)) libPackages.add(pkg);
            }
            if (hasRes) {
                // The rewrite edits the extracted copy under aar/, never the AAR itself, and runs
                // before aapt reads the folder.
                fixValues(res);
                resDirs.add(res);
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
        }

        // generated-res holds only the ids file and is rebuilt on every run.
        Path genRes = android.resolve("generated-res");
        deleteTree(genRes);
        Path appRes = base.resolve("src/main/res");
        List<Path> allRes = new ArrayList<>();
        // App resources come first, then library resources in AAR order, and aapt gets the folders
        // in this same order.
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(resDirs);
        writeIds(allRes, genRes.resolve("values/aarprep_ids.xml"));

        Path assets = android.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        List<Path> allAssets = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/assets"))) allAssets.add(base.resolve("src/main/assets"));
        allAssets.addAll(assetDirs);
        // copyTree is told not to overwrite, so the first copy of a path wins: app assets win over
        // library assets, and an earlier AAR wins over a later one.
        for (Path a : allAssets) copyTree(a, assets, false);

        Path gen = out.resolve("generated-sources/r");
        // The R sources are regenerated from scratch, so no R of a package dropped since the last
        // run stays behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt place R.java in package folders under -J, --auto-add-overlay lets the
        // several -S folders add resources of their own, and --output-text-symbols writes R.txt
        // into the android folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", android.resolve("resources.ap_").toString(),
                "-A", assets.toString(), "--output-text-symbols", android.toString(), "--max-res-version", "29"));
        for (Path r : allRes) { cmd.add("-S"); cmd.add(r.toString()); }
        // The generated ids folder is always the last -S folder.
        cmd.add("-S"); cmd.add(genRes.toString());
        // The command is written before aapt runs, so it is on disk even when aapt fails.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on
        // a full output pipe; the log is printed only on failure.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            fail("aapt failed");
        }

        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // Dropping final from the nested classes of the app's R is what lets the library R classes
        // below extend them; the int fields inside stay final.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        // The pattern relies on the text just rewritten, e.g. "public static class id {" yields
        // id.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> inner = new ArrayList<>();
        while (m.find()) inner.add(m.group(1));
        for (String pkg : libPackages) {
            // Example: for library package com.example.lib the file declares public static class
            // id extends <app package>.R.id {} and likewise for every other nested class, so
            // com.example.lib.R.id.x resolves to the field the app's R declares.
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String c : inner) {
                sb.append("    public static class ").append(c).append(" extends ").append(appPackage)
                        .append(".R.").append(c).append(" {}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
        System.out.println("AarPrep: " + allAars.size() + " AARs, " + resDirs.size() + " res dirs, "
                + libPackages.size() + " library R packages");
    }

    /**
     * Prints with the AarPrep prefix and ends the JVM with status 2, so no caller continues after
     * it.
     */
    static void fail(String msg) {
        System.err.println("AarPrep: " + msg);
        System.exit(2);
    }

    static boolean onPath(String exe) {
        // Each PATH entry is tested for an executable file with exactly this name; an unset PATH
        // gives one empty entry, so only a relative file in the working directory is tried.
        for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (Files.isExecutable(Paths.get(d, exe))) return true;
        }
        return false;
    }

    /**
     * The file holds one list of paths joined by the platform path separator, e.g. a.aar:b.aar on
     * Linux gives two paths; each entry is trimmed, and a missing or blank file gives an empty
     * list.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        List<Path> l = new ArrayList<>();
        if (s.isEmpty()) return l;
        for (String e : s.split(File.pathSeparator)) l.add(Paths.get(e.trim()));
        return l;
    }

    static boolean isEmptyDir(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) {
            return s.findAny().isEmpty();
        }
    }

    static boolean needsJetifier(Path aar) throws IOException {
        // The pom is looked for beside the AAR under the same base name, as a Maven repository
        // lays them out; no pom means no jetifying.
        Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
        if (!Files.exists(pom)) return false;
        String s = Files.readString(pom);
        // This is a plain text search, so any groupId starting with these prefixes, such as
        // com.android.support.constraint, also counts.
        return s.contains("<groupId>com.android.support") || s.contains("<groupId>android.arch.");
    }

    static Path jetify(Path aar) throws Exception {
        Path dest = android.resolve("jetified").resolve(aar.getFileName());
        // A jetified copy newer than its source AAR is reused, so an unchanged AAR is converted
        // only once across runs.
        if (Files.exists(dest) && Files.getLastModifiedTime(dest).compareTo(Files.getLastModifiedTime(aar)) > 0) return dest;
        Files.createDirectories(dest.getParent());
        List<URL> urls = new ArrayList<>();
        // Jetifier is loaded through its own class loader from jetifierCp and reached by
        // reflection, so this program itself needs nothing but the JDK.
        for (String e : jetifierCp.split(File.pathSeparator)) {
            if (!e.isBlank()) urls.add(Paths.get(e.trim()).toUri().toURL());
        }
        ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), AarPrep.class.getClassLoader());
        Class<?> parser = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser");
        // INSTANCE holds the ConfigParser object, whose loadDefaultConfig gives jetifier's
        // built-in mapping.
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
        Class<?> comp = cl.loadClass("com.android.tools.build.jetifier.processor.Processor$Companion");
        Class<?> cfg = cl.loadClass("com.android.tools.build.jetifier.core.config.Config");
        Method create = comp.getMethod("createProcessor3$default", comp, cfg, boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class, int.class, Object.class);
        // The processor is created through the Companion object, with the config and the remaining
        // arguments passed exactly as shown.
        Object processor = create.invoke(null, proc.getField("Companion").get(null), config,
                false, false, false, false, false, null, 126, null);
        Class<?> fm = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping");
        Object mapping = fm.getConstructor(File.class, File.class).newInstance(aar.toFile(), dest.toFile());
        // A single mapping from the AAR to dest is transformed, and dest is then returned for use
        // in place of the AAR.
        proc.getMethod("transform", Set.class, boolean.class).invoke(processor, Set.of(mapping), true);
        return dest;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                // Each entry path is normalized, and an entry that would land outside dir, such as
                // ../x, is skipped.
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    // Parent folders are created for every file, since an archive need not list
                    // its folders as entries.
                    Files.createDirectories(f.getParent());
                    Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                String n = e.getName();
                // Manifests, jar signature files and module-info.class are skipped because every
                // jar shares one output folder, where these per-jar files would overwrite one
                // another; e.g. META-INF/CERT.RSA is dropped while META-INF/services files are
                // kept.
                if (e.isDirectory() || n.startsWith("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")
                        || n.endsWith("module-info.class")) continue;
                Path f = dir.resolve(n).normalize();
                if (!f.startsWith(dir)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." attribute anywhere in the text; a missing manifest or no
        // match gives null.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Rewrites the aapt2-only forms that aapt v1 refuses into aapt v1 forms with the same meaning. */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            // Only folders named values or values-<qualifier>, and only the .xml files in them,
            // are read.
            for (Path d : dirs.filter(p -> p.getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                        String s = Files.readString(f);
                        // Examples: <id name="a"/> and <id name="a"></id> both become <item
                        // type="id" name="a"/>, <attr format="dimension" name="android:x" loses
                        // its format, and <dimen name="w">50%</dimen> becomes <item type="dimen"
                        // format="fraction" name="w">50%</item>.
                        String t = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                                .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"")
                                .replaceAll("<dimen\\s+name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                        // A file is written back only when something in it changed.
                        if (!t.equals(s)) Files.writeString(f, t);
                    }
                }
            }
        }
    }

    /** Declares every @+id that any layout, menu or xml resource names, so that earlier @id uses resolve. */
    static void writeIds(List<Path> resDirs, Path outFile) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String dir = f.getParent().getFileName().toString();
                    // Only files outside values* folders are scanned, e.g. those in layout/, menu/
                    // and xml/.
                    if (dir.startsWith("values")) continue;
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Files.createDirectories(outFile.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // With no ids found, the file still holds an empty resources element.
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(outFile, sb.append("</resources>\n").toString());
    }

    static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Paths are taken relative to from, so from/a/b.png goes to to/a/b.png.
                Path t = to.resolve(from.relativize(f).toString());
                // With overwrite false, an existing target is left as it is, so the first source
                // copied wins.
                if (Files.exists(t) && !overwrite) continue;
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts each path before its parent, e.g. d/a/b.txt before d/a before d,
            // so every folder is already empty when it is deleted; a missing d makes this a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
