/*
 * Prepares Android resources and library classes for a plain Maven build and for Robolectric
 * tests. main extracts each AAR's jars into classes and its res into a per-AAR folder, then runs a
 * single aapt link over the app's and those folders. After that it makes the app R's nested
 * classes extendable and writes a library R whose classes extend them, so library code reads IDs
 * from the one merged table. unmapped is static state that androidx fills while jars are
 * extracted; main checks it before aapt runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Android build steps Maven lacks; run from the project root at generate-sources:
 * java tools/AndroidBuild.java TARGET_DIR FRAMEWORK_RES_APK.
 * Unpacks the AARs in TARGET_DIR/aar (class jars jetified where pre-AndroidX), links the app's and the
 * AARs' res with aapt into an R and a resources.ap_, gives each library package an R, and writes
 * Robolectric's test_config.properties.
 */
public class AndroidBuild {
    /** Pre-AndroidX classes the libraries use: "old package: new package: classes" ("*" = all). */
    static final String[] JETIFIER = {
        "v4/view/:androidx/core/view/:NestedScrollingChild NestedScrollingChildHelper NestedScrollingParent"
            + " NestedScrollingParentHelper ScrollingView ViewCompat",
        "v4/view/:androidx/viewpager/widget/:ViewPager PagerAdapter",
        "v4/content/:androidx/core/content/:ContextCompat",
        "v4/widget/:androidx/core/widget/:NestedScrollView",
        "v4/app/:androidx/fragment/app/:Fragment FragmentActivity FragmentManager",
        "v7/widget/:androidx/recyclerview/widget/:RecyclerView LinearLayoutManager OrientationHelper",
        "design/widget/:androidx/coordinatorlayout/widget/:CoordinatorLayout",
        "design/widget/:com/google/android/material/appbar/:AppBarLayout",
        "annotation/:androidx/annotation/:*"};
    /**
     * Group 1 is the subpackage path with its trailing slash and group 2 the simple name, e.g.
     * android/support/v4/view/ViewCompat gives "v4/view/" and "ViewCompat"; \w stops at $, so
     * ViewCompat$1 is renamed along with ViewCompat.
     */
    static final Pattern SUPPORT = Pattern.compile("android/support/([\\w/]+/)(\\w+)");
    /**
     * Sorted and without duplicates, so the failure message lists each unmapped name once,
     * gathered across all AARs.
     */
    static final Set<String> unmapped = new TreeSet<>();

    public static void main(String[] a) throws Exception {
        // a[0] is the Maven target directory, a[1] the framework resource APK passed to aapt as
        // -I.
        Path target = Path.of(a[0]).toAbsolutePath(), classes = target.resolve("classes");
        Path work = target.resolve("android"), rSrc = target.resolve("generated-sources/r");
        Path manifest = Path.of("src/main/AndroidManifest.xml").toAbsolutePath();
        Path assets = Path.of("src/main/assets").toAbsolutePath(), apk = work.resolve("resources.ap_");
        String appPkg = packageOf(Files.readString(manifest));
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString(), "-I", a[1], "-F", apk.toString(), "-J", rSrc.toString()));
        // aapt gives the first -S directory precedence, so the app's res goes in before any AAR's
        // and wins on a clash.
        if (Files.isDirectory(Path.of("src/main/res"))) aapt.addAll(List.of("-S", "src/main/res"));
        if (Files.isDirectory(assets)) aapt.addAll(List.of("-A", assets.toString()));
        Set<String> libPkgs = new TreeSet<>();
        // Cleared first so resources or R files left by a removed AAR do not survive into this
        // build.
        deleteTree(work);
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        List<Path> aars;
        // Sorted so the -S order, and which jar wins when two write the same class file, stay the
        // same from run to run.
        try (var s = Files.list(target.resolve("aar"))) { aars = s.sorted().toList(); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            boolean jetify = !name.startsWith("androidx.");
            Path res = work.resolve("res").resolve(name);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        libPkgs.add(packageOf(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)));
                    } else if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                        unjar(z.getInputStream(e), classes, jetify);
                    } else if (n.startsWith("res/")) {
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (n.matches("res/values[^/]*/[^/]+\\.xml")) b = fixValues(new String(b, StandardCharsets.UTF_8));
                        // substring(4) drops "res/", e.g. res/layout/x.xml becomes
                        // work/res/NAME/layout/x.xml.
                        write(res.resolve(n.substring(4)), b);
                    }
                }
            }
            if (Files.isDirectory(res)) aapt.addAll(List.of("-S", res.toString()));
        }
        // Checked only after every AAR is extracted, so a single failure names all missing
        // mappings.
        if (!unmapped.isEmpty()) throw new IllegalStateException("Support classes with no AndroidX name: " + unmapped);
        // aapt writes resources.ap_ into work, which does not exist yet if no AAR had res entries.
        Files.createDirectories(work);
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");

        // App R: nested classes non-final, so that each library's R can extend them (fields resolve upwards).
        Path appR = rSrc.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // For each nested class such as string this adds "public static final class string extends
        // APP.R.string {}".
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder nested = new StringBuilder();
        while (m.find()) nested.append("    public static final class ").append(m.group(1))
            .append(" extends ").append(appPkg).append(".R.").append(m.group(1)).append(" {}\n");
        // Removed so the app's own aapt-made R is not overwritten by a subclassing one.
        libPkgs.remove(appPkg);
        for (String p : libPkgs)
            write(rSrc.resolve(p.replace('.', '/')).resolve("R.java"), ("package " + p + ";\n\npublic final class R {\n"
                + nested + "}\n").getBytes(StandardCharsets.UTF_8));

        // The trailing empty string makes the file end with a newline.
        write(target.resolve("test-classes/com/android/tools/test_config.properties"), String.join("\n",
            "android_merged_manifest=" + manifest, "android_merged_assets=" + assets,
            "android_resource_apk=" + apk, "android_custom_package=" + appPkg, "").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the first package="..." value, e.g. package="com.example.app" gives com.example.app.
     */
    static String packageOf(String manifestXml) {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifestXml);
        if (!m.find()) throw new IllegalStateException("manifest has no package");
        return m.group(1);
    }

    /** aapt v1 knows neither {@code <id name=..>} nor a format on a redeclared android: attr. */
    static byte[] fixValues(String xml) {
        // E.g. <id name="a"/> becomes <item type="id" name="a"/>; an android: attr loses its
        // format whether that comes before or after name.
        xml = xml.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>")
            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:")
            .replaceAll("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    static void unjar(InputStream in, Path dir, boolean jetify) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Class files from several jars share one directory; a later jar overwrites an earlier
            // one's file of the same name.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            byte[] b = z.readAllBytes();
            write(dir.resolve(n), jetify && n.endsWith(".class") ? jetify(b) : b);
        }
    }

    /** Rewrites support-library class names in the constant pool's Utf8 entries; keeps all other bytes. */
    static byte[] jetify(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(c.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // Magic number plus minor and major version: 8 bytes copied as they are.
        out.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool entries are numbered from 1 to count - 1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    // ISO-8859-1 maps bytes to chars one to one, so non-ASCII (modified UTF-8) bytes survive.
                    String s = new String(in.readNBytes(in.readUnsignedShort()), StandardCharsets.ISO_8859_1);
                    // The length is rewritten because renaming changes it, e.g.
                    // android/support/v4/view/ViewCompat (34 bytes) becomes
                    // androidx/core/view/ViewCompat (29).
                    byte[] u = SUPPORT.matcher(s).replaceAll(AndroidBuild::androidx).getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(u.length);
                    out.write(u);
                }
                // Class, String, MethodType, Module and Package hold a 2-byte index; MethodHandle
                // holds a kind byte plus an index.
                case 7, 8, 16, 19, 20 -> out.write(in.readNBytes(2));
                case 15 -> out.write(in.readNBytes(3));
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.write(in.readNBytes(4));
                // Long and Double take two pool slots, so the index skips one.
                case 5, 6 -> { out.write(in.readNBytes(8)); i++; }
                default -> throw new IOException("bad constant pool tag " + tag);
            }
        }
        // The rest refers to the pool by index; entry count and order are unchanged, so it stays
        // valid.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    /**
     * Rule fields are old subpackage, new package and class names; the first match wins, e.g.
     * v4/view/ + ViewPager falls through rule one and becomes androidx/viewpager/widget/ViewPager.
     * quoteReplacement keeps a $ in a name literal for replaceAll.
     */
    static String androidx(MatchResult m) {
        for (String rule : JETIFIER) {
            String[] f = rule.split(":");
            if (m.group(1).equals(f[0]) && (f[2].equals("*") || Arrays.asList(f[2].split(" ")).contains(m.group(2))))
                return Matcher.quoteReplacement(f[1] + m.group(2));
        }
        // An unmapped name is recorded and kept as it is, so extraction goes on and main reports
        // every such name at once.
        unmapped.add(m.group());
        return Matcher.quoteReplacement(m.group());
    }

    static void write(Path p, byte[] b) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse order puts each path after its children, so a directory is empty when it is
            // deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
