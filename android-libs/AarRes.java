/*
 * Rewrites unpacked AAR libraries so an older aapt can link them against a framework APK, and
 * writes R classes for their packages. In res mode, aapt's dump of the framework is read once into
 * framework. Every AAR folder is then walked in sorted order. Its macros are collected first, then
 * each res file is either rewritten by values() or xml() or copied as it is. Both rewriters read
 * framework and values() adds to compatAttrs, so the dump must come first and the compat attrs.xml
 * can only be written after the last AAR. The r mode needs only the AAR folders and a linked
 * R.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step run with the JDK's source launcher (see android-libs/pom.xml).
 *
 * res AARS OUT FRAMEWORK_APK API: copies each unzipped AAR's res/ to OUT/NAME/res, rewritten for linking
 *   against Debian's framework (API 29), which lacks attributes and resources newer AARs name;
 *   writes OUT/packages.txt (their packages, ':'-joined).
 * r AARS R_TXT OUT: writes one R class per AAR package into OUT, holding only the symbols of that AAR's own
 *   R.txt, with the values of the linked R.txt (what aapt's --extra-packages would write, but small).
 */
public class AarRes {
    /**
     * Matches only a trailing version qualifier: for "values-v31" group 1 is 31, which res()
     * compares with the API level; "drawable-land" has none and is kept.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    /**
     * Matches an android: attribute preceded by whitespace, with a double-quoted value; group 2 is
     * its name and group 3 its value, so an attribute in single quotes passes through xml()
     * unchanged.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s(android:)([A-Za-z_]+)=\"([^\"]*)\"");
    static final Pattern FRAMEWORK_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z_0-9.]+)");
    /**
     * Maps each resource type to its names, filled from the dump by res() and read by
     * knownFramework; it is static, so it holds one framework for the whole run.
     */
    static Map<String, Set<String>> framework = new HashMap<>();
    /**
     * Sorted and free of duplicates, so the compat attrs.xml lists each substituted attribute
     * once, however many AARs declare it.
     */
    static Set<String> compatAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        // Any first argument other than "res" runs the R-class mode.
        if (args[0].equals("res")) res(Paths.get(args[1]), Paths.get(args[2]), args[3], Integer.parseInt(args[4]));
        else rClasses(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
    }

    static void res(Path aars, Path out, String frameworkApk, int api) throws Exception {
        // Error output is merged into the same stream so the one reader drains both; error lines
        // simply fail to match spec.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkApk).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z_0-9.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                // A dump line naming android:attr/theme adds "theme" under "attr".
                if (m.find()) framework.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
            }
        }
        p.waitFor();
        List<String> packages = new ArrayList<>();
        List<Path> dirs;
        // Sorted so that packages.txt comes out in the same order on every run.
        try (Stream<Path> s = Files.list(aars)) { dirs = s.sorted().collect(Collectors.toList()); }
        for (Path aar : dirs) {
            Path res = aar.resolve("res");
            String pkg = manifestPackage(aar);
            // This is the same test rClasses uses before writing an R class, so packages.txt names
            // just the packages that get one; it runs before the res check, so an AAR without res
            // still counts.
            if (pkg != null && Files.exists(aar.resolve("R.txt"))) packages.add(pkg);
            if (!Files.isDirectory(res)) continue;
            // Collected across the whole res tree before any file is rewritten, since a layout may
            // use a macro defined in a values file.
            Map<String, String> macros = macros(res);
            Path target = out.resolve(aar.getFileName()).resolve("res");
            try (Stream<Path> s = Files.list(res)) {
                for (Path dir : s.collect(Collectors.toList())) {
                    String name = dir.getFileName().toString();
                    Matcher v = VERSION_QUALIFIER.matcher(name);
                    // With api 29, "values-v31" is skipped while "values-v28" and unversioned
                    // folders are kept.
                    if (v.find() && Integer.parseInt(v.group(1)) > api) continue;
                    if (name.startsWith("navigation")) continue; // a type aapt v1 does not know; no AAR graph is used here
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path f : files.collect(Collectors.toList())) {
                            Path t = target.resolve(name).resolve(f.getFileName().toString());
                            Files.createDirectories(t.getParent());
                            if (f.toString().endsWith(".xml")) {
                                String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                                // Every folder whose name starts with values (values, values-de,
                                // values-v21) goes through values(); all other XML, such as
                                // layouts and drawables, goes through xml().
                                x = name.startsWith("values") ? values(x, macros) : xml(x, macros);
                                Files.write(t, x.getBytes(StandardCharsets.UTF_8));
                            } else {
                                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
        // One extra resource folder, shared by all AARs, declares every android_X name that
        // values() put in place of a framework attribute.
        Path compat = out.resolve("_compat/res/values/attrs.xml");
        Files.createDirectories(compat.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each attribute is declared with the union of formats so it accepts whatever kind of
        // value the styles using it give.
        for (String a : compatAttrs) sb.append("  <attr name=\"android_").append(a).append("\" format=\"float|reference|color|dimension|string|integer|boolean|enum|flags\"/>\n");
        Files.write(compat, sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
        // Two AARs with the same manifest package yield it once, in first-seen order.
        Files.write(out.resolve("packages.txt"), String.join(":", new LinkedHashSet<>(packages)).getBytes(StandardCharsets.UTF_8));
    }

    static String manifestPackage(Path aar) throws IOException {
        Path m = aar.resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(m), StandardCharsets.UTF_8));
        // Returns the first package="…" anywhere in the manifest text; null when the manifest is
        // missing or has none.
        return x.find() ? x.group(1) : null;
    }

    /**
     * Later files overwrite earlier macros of the same name, in walk order; a macro whose text
     * holds a tag does not match and its uses stay as written.
     */
    static Map<String, String> macros(Path res) throws IOException {
        Map<String, String> out = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = macro.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) out.put(m.group(1), m.group(2).trim());
            }
        }
        return out;
    }

    static boolean knownFramework(String type, String name) {
        // A null type stands for the "?android:name" form, which names an attribute.
        if (type == null) type = "attr";
        Set<String> names = framework.get(type);
        // A type absent from the dump counts as known, so nothing of that type is dropped; an
        // empty dump makes every name known.
        return names == null || names.contains(name);
    }

    /** True where a value names a framework resource that API 29 does not have. */
    static boolean unknownRef(String value) {
        // Every reference in the value is checked and one missing name is enough; a value with no
        // framework reference gives false.
        Matcher m = FRAMEWORK_REF.matcher(value);
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!knownFramework(type, m.group(2))) return true;
        }
        return false;
    }

    static String inlineMacros(String x, Map<String, String> macros) {
        // Each @macro/NAME becomes its collected text; a name with no macro is left in place, and
        // quoteReplacement keeps '$' and '\' in a macro's text literal.
        Matcher mr = Pattern.compile("@macro/([A-Za-z_0-9.]+)").matcher(x);
        StringBuffer sb = new StringBuffer();
        while (mr.find()) mr.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))));
        mr.appendTail(sb);
        return sb.toString();
    }

    static String values(String x, Map<String, String> macros) {
        // Definitions are stripped after macros() has read them, and the next step inlines their
        // uses, so the later patterns see final values.
        x = x.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
        x = inlineMacros(x, macros);
        StringBuffer sb;
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Only bare numbers and percentages are converted: <dimen name="w">50%</dimen> becomes
        // <item type="dimen" name="w">50%</item>, while "16dp" stays a <dimen>.
        x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // style items naming framework attributes or values that API 29 lacks
        Matcher items = Pattern.compile("<item\\s+name=\"android:([A-Za-z_]+)\"\\s*>([^<]*)</item>").matcher(x);
        sb = new StringBuffer();
        // A style item is removed when its attribute is missing from the framework or its value
        // names a missing framework resource; only items whose value holds no tag match here.
        while (items.find()) {
            boolean drop = !knownFramework("attr", items.group(1)) || unknownRef(items.group(2));
            items.appendReplacement(sb, Matcher.quoteReplacement(drop ? "" : items.group(0)));
        }
        items.appendTail(sb);
        x = sb.toString();
        // declare-styleable: framework attrs take no format; unknown ones become app attrs android_X
        Matcher ds = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(x);
        sb = new StringBuffer();
        // Each styleable is rewritten on its own, so seen tracks repeats within one styleable
        // only.
        while (ds.find()) {
            Set<String> seen = new HashSet<>();
            // Matches a framework attribute whether self-closing or with enum or flag children,
            // with format before or after name; every form becomes a bare reference.
            Matcher a = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(ds.group(2));
            StringBuffer inner = new StringBuffer();
            while (a.find()) {
                String n = a.group(1);
                String rep;
                // A second android:textSize in the same styleable is removed, leaving the first.
                if (!seen.add(n)) rep = "";
                else if (knownFramework("attr", n)) rep = "<attr name=\"android:" + n + "\"/>";
                else { compatAttrs.add(n); rep = "<attr name=\"android_" + n + "\"/>"; }
                a.appendReplacement(inner, Matcher.quoteReplacement(rep));
            }
            a.appendTail(inner);
            ds.appendReplacement(sb, Matcher.quoteReplacement(ds.group(1) + inner + ds.group(3)));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    static String xml(String x, Map<String, String> macros) {
        // Turning "@id/ into "@+id/ declares each id where it is used, so a layout does not depend
        // on the id being declared elsewhere.
        x = inlineMacros(x, macros).replace("\"@id/", "\"@+id/");
        // Attributes pointing at @navigation/ resources are removed because navigation folders are
        // never copied.
        x = x.replaceAll("\\s[a-z]+:[A-Za-z]+=\"@navigation/[^\"]*\"", "");
        Matcher m = ANDROID_ATTR.matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Uses the same drop rule as style items in values(); a dropped attribute goes with
            // its leading whitespace.
            boolean drop = !knownFramework("attr", m.group(2)) || unknownRef(m.group(3));
            m.appendReplacement(sb, Matcher.quoteReplacement(drop ? "" : m.group(0)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void rClasses(Path aars, Path rTxt, Path out) throws Exception {
        Map<String, String> values = new HashMap<>();
        // A line such as "int color accent 0x…" splits into type, class, name and value; the limit
        // of 4 keeps a styleable's "{ … }" list whole, and the key is class plus name.
        for (String l : Files.readAllLines(rTxt)) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], l);
        }
        Set<String> done = new HashSet<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(aars)) { dirs = s.sorted().collect(Collectors.toList()); }
        for (Path aar : dirs) {
            String pkg = manifestPackage(aar);
            Path txt = aar.resolve("R.txt");
            // Skips AARs without a package or R.txt and any package already written, so the first
            // AAR in sorted order decides a shared package's R class.
            if (pkg == null || !Files.exists(txt) || !done.add(pkg)) continue;
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String l : Files.readAllLines(txt)) {
                String[] f = l.split(" ", 4);
                if (f.length < 4) continue;
                String linked = values.get(f[1] + " " + f[2]);
                // Symbols in the AAR's R.txt that the linked R.txt lacks are left out.
                if (linked == null) continue;
                String[] v = linked.split(" ", 4);
                // The type is taken from the linked line: int[] for styleable arrays and int
                // otherwise.
                String type = v[0].equals("int[]") ? "int[]" : "int";
                // An array's value is already a brace list, so "{ 0x1, 0x2 }" becomes "new int[] {
                // 0x1, 0x2 }".
                classes.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static ").append(type).append(' ').append(f[2]).append(" = ")
                        .append(type.equals("int[]") ? "new int[] " + v[3] : v[3]).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : classes.entrySet())
                sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            // Package com.example.lib goes to OUT/com/example/lib/R.java.
            Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.write(f, sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
