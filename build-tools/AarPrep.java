import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs (classes for the class path, res/ for aapt), writes a public.xml that gives every
 * resource named by the given R.java files its given id (aapt2 --stable-ids), runs Debian's aapt2 into
 * target/resources.ap_ and keeps
 * the generated R classes of the libraries only (the app's own R classes are the given ones).
 * Usage: java AarPrep.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class AarPrep {
    static final Pattern R_CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern R_FIELD = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aarDir = target.resolve("aar"), classes = target.resolve("aar-classes"), aarRes = target.resolve("aar-res");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
        Collections.sort(aars);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            boolean withRes = !name.startsWith("com.android.support") && !name.startsWith("androidx.test");
            Path resOut = aarRes.resolve(name);
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                    ZipEntry en = e.nextElement();
                    String n = en.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(en)) { unpackClasses(in, classes); }
                    } else if (withRes && n.startsWith("res/") && !en.isDirectory() && keepResDir(n)) {
                        Path out = resOut.resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, z.getInputStream(en).readAllBytes());
                        hasRes = true;
                    } else if (withRes && n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(en).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            if (hasRes) resDirs.add(resOut.resolve("res"));
        }

        // resources that exist: app res first, then the libraries'
        Path appRes = base.resolve("src/main/res");
        List<Path> allRes = new ArrayList<>();
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(resDirs);
        Map<String, String> existing = new HashMap<>(); // "type/r_name" -> real name
        for (Path r : allRes) scanRes(r, existing);

        // the given R files
        Map<String, Long> given = new TreeMap<>();
        Set<String> givenPackages = new HashSet<>();
        Path java = base.resolve("src/main/java");
        try (var walk = Files.walk(java)) {
            for (Path p : (Iterable<Path>) walk.filter(p -> p.getFileName().toString().equals("R.java"))::iterator) {
                String src = Files.readString(p);
                Matcher pm = Pattern.compile("package\\s+([\\w.]+);").matcher(src);
                if (pm.find()) givenPackages.add(pm.group(1));
                String type = null;
                for (String line : src.split("\n")) {
                    Matcher cm = R_CLASS.matcher(line);
                    if (cm.find() && !cm.group(1).equals("R")) { type = cm.group(1); continue; }
                    if (type == null || type.equals("styleable") || line.contains("[]")) continue;
                    Matcher fm = R_FIELD.matcher(line);
                    if (fm.find()) given.put(type + "/" + fm.group(1), Long.decode(fm.group(2)));
                }
            }
        }
        jetifyProcessor(target.resolve("processor-jars"), target.resolve("processor/arouter-compiler.jar"));

        String pkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<String, Long> e : given.entrySet()) {
            String real = existing.get(e.getKey());
            if (real == null) continue;
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            ids.append(String.format("%s:%s/%s = 0x%08x%n", pkg, type, real, e.getValue()));
        }
        Path stableIds = target.resolve("stable-ids.txt");
        Files.writeString(stableIds, ids.toString());

        // aapt2: compile each res dir, then link them (libraries first, the app's own res last, so it wins)
        String aapt2 = "/usr/lib/android-sdk/build-tools/debian/aapt2";
        Path flat = target.resolve("res-flat");
        Files.createDirectories(flat);
        List<Path> zips = new ArrayList<>();
        List<Path> order = new ArrayList<>(resDirs);
        if (Files.isDirectory(appRes)) order.add(appRes);
        for (int i = 0; i < order.size(); i++) {
            Path zip = flat.resolve(i + ".zip");
            run(aapt2, "compile", "--dir", order.get(i).toString(), "-o", zip.toString());
            zips.add(zip);
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path assets = base.resolve("src/main/assets");
        Files.createDirectories(assets);
        List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "-o", target.resolve("resources.ap_").toString(),
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2], "--java", gen.toString(),
                "--auto-add-overlay", "--no-version-vectors", "--stable-ids", stableIds.toString(), "-A", assets.toString()));
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.add(zips.get(0).toString());
        for (Path z : zips.subList(1, zips.size())) { cmd.add("-R"); cmd.add(z.toString()); }
        run(cmd.toArray(new String[0]));
        for (String p : givenPackages) Files.deleteIfExists(gen.resolve(p.replace('.', '/')).resolve("R.java"));
    }

    /**
     * arouter-compiler 1.5.2 knows fragments only as android.support.v4.app.Fragment; an Android build's jetifier maps
     * that to androidx. Does the same: merges the processor's jars into one, jetified.
     */
    static void jetifyProcessor(Path jars, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Set<String> seen = new HashSet<>();
        try (ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out)); DirectoryStream<Path> ds = Files.newDirectoryStream(jars, "*.jar")) {
            for (Path jar : ds) {
                try (ZipFile z = new ZipFile(jar.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                        ZipEntry en = e.nextElement();
                        if (en.isDirectory() || !seen.add(en.getName())) continue;
                        byte[] data = z.getInputStream(en).readAllBytes();
                        if (en.getName().endsWith(".class")) data = jetify(data);
                        zo.putNextEntry(new ZipEntry(en.getName()));
                        zo.write(data);
                    }
                }
            }
        }
    }

    /** What an Android build's jetifier does for the support-library classes these libraries name. */
    static final String[][] JETIFIER = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
        {"android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
        {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
        {"android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    static byte[] jetify(byte[] c) throws IOException {
        return new String(c, StandardCharsets.ISO_8859_1).contains("android") ? renameUtf8(c) : c;
    }

    static String jetify(String v) {
        if (!v.contains("android")) return v;
        for (String[] m : JETIFIER) {
            for (char sep : new char[]{'/', '.'}) {
                String from = m[0].replace('/', sep), to = m[1].replace('/', sep);
                v = v.replaceAll(Pattern.quote(from) + (from.endsWith(String.valueOf(sep)) ? "" : "(?![\\w])"), Matcher.quoteReplacement(to));
            }
        }
        return v;
    }

    /** Jetifies the UTF8 constants of a class file's constant pool. */
    static byte[] renameUtf8(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length);
        DataOutputStream o = new DataOutputStream(bo);
        o.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        o.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            o.writeByte(tag);
            switch (tag) {
                case 1: o.writeUTF(jetify(in.readUTF())); break;
                case 5: case 6: o.write(in.readNBytes(8)); i++; break;
                case 7: case 8: case 16: case 19: case 20: o.write(in.readNBytes(2)); break;
                case 15: o.write(in.readNBytes(3)); break;
                default: o.write(in.readNBytes(4));
            }
        }
        o.write(in.readAllBytes());
        return bo.toByteArray();
    }

    static void run(String... cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) { String line = String.join(" ", cmd); throw new IllegalStateException("failed: " + line.substring(0, Math.min(200, line.length()))); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static boolean keepResDir(String n) {
        Matcher m = Pattern.compile("-v(\\d+)(?:-|/)").matcher(n);
        return !m.find() || Integer.parseInt(m.group(1)) <= 29;
    }

    static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|plurals|drawable|fraction|item|declare-styleable)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");

    static void scanRes(Path res, Map<String, String> out) throws IOException {
        try (var walk = Files.walk(res)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                String dir = p.getParent().getFileName().toString(), type = dir.split("-")[0];
                String file = p.getFileName().toString();
                String text = file.endsWith(".xml") ? Files.readString(p) : "";
                if (type.equals("values")) {
                    Matcher m = VALUE.matcher(text);
                    while (m.find()) {
                        String tag = m.group(1), attrs = m.group(2);
                        Matcher nm = NAME.matcher(attrs);
                        if (!nm.find()) continue;
                        String name = nm.group(1);
                        if (tag.equals("declare-styleable")) continue;
                        if (tag.equals("attr") && name.startsWith("android:")) continue;
                        if (tag.equals("item")) {
                            Matcher tm = TYPE.matcher(attrs);
                            if (!tm.find()) continue; // an item of a style, array or plurals
                            tag = tm.group(1);
                        }
                        if (tag.endsWith("-array")) tag = "array";
                        put(out, tag, name);
                    }
                } else {
                    String name = file.replaceAll("(\\.9)?\\.[^.]+$", "");
                    put(out, type, name);
                }
                Matcher im = NEW_ID.matcher(text);
                while (im.find()) put(out, "id", im.group(1));
            }
        }
    }

    static void put(Map<String, String> out, String type, String name) {
        out.putIfAbsent(type + "/" + name.replace('.', '_'), name);
    }

    static void unpackClasses(InputStream jar, Path dest) throws IOException {
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, jetify(z.readAllBytes()));
        }
    }
}
