// Build step run by Maven (exec-maven-plugin) after maven-dependency-plugin listed the resolved AARs in
// target/aars.txt (compile scope) and target/aars-test.txt (test-only scope).
//   java tools/AndroidRes.java <basedir> [namespace, only needed when the manifest has no package=]
// 0. unzips each listed X.aar into target/aar/X/ (classes.jar, libs/, res/, R.txt, AndroidManifest.xml)
// 1. unzips classes.jar + libs/*.jar of each AAR into target/classes (test-scope AARs: target/test-classes)
// 2. copies each AAR's res/ to target/aar-res/<aar>/ (and src/main/res to target/app-res/), dropping what API-29 aapt cannot link
//    (references to framework resources/attributes unknown to framework-res.apk, e.g. android:lStar)
// 3. runs aapt (v1): R.java + R.txt for the app, and the resource apk target/resources.ap_
// 4. writes R.java for every library package from its R.txt (values from the app's R.txt) and compiles all R classes into target/classes
// 5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
// 6. copies src/main/java and stubs/android into target/main-src (one source tree for kapt, kotlinc and javac), gives the
//    app's R to the packages that read it under other names, and writes a view-binding class for each layout
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidRes {
  static final String FRAMEWORK = System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk");
  static final Pattern REF = Pattern.compile("[@?]\\*?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
  static Set<String> framework = new HashSet<>();
  static int dropped = 0, droppedFiles = 0, macrosInlined = 0;

  public static void main(String[] a) throws Exception {
    Path base = Paths.get(a.length > 0 ? a[0] : ".").toAbsolutePath(), t = base.resolve("target");
    long t0 = System.currentTimeMillis();
    // start from empty class dirs: kapt sees target/classes, so stale app classes there would confuse Hilt
    deleteTree(t.resolve("classes")); deleteTree(t.resolve("test-classes"));
    List<Path> aars = explode(t.resolve("aars.txt"), t.resolve("aar")), testAars = explode(t.resolve("aars-test.txt"), t.resolve("aar-test"));
    for (Path d : aars) unzipJars(d, t.resolve("classes"));
    for (Path d : testAars) unzipJars(d, t.resolve("test-classes"));

    long t1 = System.currentTimeMillis();
    // framework symbols known to API 29 aapt, e.g. "attr/lStar" is absent
    Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
    Matcher fm = Pattern.compile(" android:([a-z-]+)/([A-Za-z0-9_.]+):").matcher(new String(p.getInputStream().readAllBytes()));
    while (fm.find()) framework.add(fm.group(1) + "/" + fm.group(2));
    if (p.waitFor() != 0 || framework.isEmpty()) throw new IllegalStateException("aapt dump of " + FRAMEWORK + " failed");

    for (Path d : aars) if (Files.isDirectory(d.resolve("res"))) collectMacros(d.resolve("res"));
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    String appPkg = pkg(manifest);
    if (appPkg == null) {   // AGP 'namespace' style manifest without package=: take it from the 2nd argument
      if (a.length < 2 || a[1].isBlank()) throw new IllegalStateException("no package= in " + manifest + "; pass the namespace as 2nd argument");
      appPkg = a[1];
      Path m2 = t.resolve("AndroidManifest.xml");
      Files.writeString(m2, Files.readString(manifest).replaceFirst("<manifest\\b", "<manifest package=\"" + appPkg + "\""));
      manifest = m2;
    }
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", FRAMEWORK, "-J", t.resolve("r-src").toString(),
        "-F", t.resolve("resources.ap_").toString(), "--output-text-symbols", t.toString()));
    if (Files.isDirectory(base.resolve("src/main/res"))) {   // the app's own res gets the same treatment (e.g. values-v31 themes)
      filterTree(base.resolve("src/main/res"), t.resolve("app-res/res"));
      cmd.addAll(List.of("-S", t.resolve("app-res/res").toString()));
    }
    if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
    SortedSet<String> pkgs = new TreeSet<>();

    for (Path d : aars) {
      Path res = d.resolve("res"), rtxt = d.resolve("R.txt");
      boolean hasRes = Files.isDirectory(res) && Files.list(res).findAny().isPresent();
      if (hasRes) {
        Path out = t.resolve("aar-res").resolve(d.getFileName()).resolve("res");
        filterTree(res, out);
        cmd.addAll(List.of("-S", out.toString()));
      }
      String lp = Files.exists(d.resolve("AndroidManifest.xml")) ? pkg(d.resolve("AndroidManifest.xml")) : null;
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && lp != null) {
        pkgs.add(lp);
        libSymbols.computeIfAbsent(lp, k -> new ArrayList<>()).addAll(Files.readAllLines(rtxt));
      }
    }
    pkgs.remove(appPkg); libSymbols.remove(appPkg);
    deleteTree(t.resolve("r-src"));
    Files.createDirectories(t.resolve("r-src"));
    long t2 = System.currentTimeMillis();
    Process ap = new ProcessBuilder(cmd).inheritIO().start();
    if (ap.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    long t3 = System.currentTimeMillis();
    writeLibraryRs(t.resolve("R.txt"), t.resolve("r-src"));
    String appR = Files.readString(t.resolve("r-src").resolve(appPkg.replace('.', '/')).resolve("R.java"));
    for (String other : List.of("com.zenribex", "com.zenribex.shared_res", "com.stripe.android")) {   // one resource table, several R names
      Path f = t.resolve("r-src").resolve(other.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, appR.replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + other + ";"));
    }
    // compile R.java files straight into target/classes (constants, so ButterKnife/@BindView and switch work)
    List<String> rs;
    try (Stream<Path> s = Files.walk(t.resolve("r-src"))) { rs = s.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()); }
    List<String> jc = new ArrayList<>(List.of("-nowarn", "-g:none", "--release", "17", "-implicit:none", "-d", t.resolve("classes").toString()));
    jc.addAll(rs);
    int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, System.err, jc.toArray(new String[0]));
    if (rc != 0) throw new IllegalStateException("javac of R classes failed");

    copySources(base, t.resolve("main-src"));
    writeBindings(base.resolve("src/main/res"), t.resolve("main-src"), appPkg);
    long t4 = System.currentTimeMillis();
    System.out.printf("AndroidRes timing: unzip %d ms, filter %d ms, aapt %d ms, javac R %d ms%n", t1 - t0, t2 - t1, t3 - t2, t4 - t3);
    Path cfg = t.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Robolectric's "build system API" (what AGP writes): binary resources come from the apk aapt just packed
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + t.resolve("resources.ap_")
        + "\nandroid_custom_package=" + appPkg + "\n");
    System.out.printf("AndroidRes: %d AARs (+%d test), R for %s + %d library packages (%d symbols missing), %d <macro>s inlined, dropped %d -v30+ files and %d elements/attributes naming framework resources unknown to API 29, %d ms%n",
        aars.size(), testAars.size(), appPkg, pkgs.size(), missingSymbols, macrosInlined, droppedFiles, dropped, System.currentTimeMillis() - t0);
  }

  static void copySources(Path base, Path out) throws IOException {
    deleteTree(out);
    for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs/android"))) {
      if (!Files.isDirectory(root)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        Path to = out.resolve(root.relativize(f).toString());
        Files.createDirectories(to.getParent());
        Files.copy(f, to);
      }
    }
  }

  /** View binding as the Android build does it: one class per layout, one field per view with an id. */
  static void writeBindings(Path res, Path out, String appPkg) throws Exception {
    if (!Files.isDirectory(res.resolve("layout"))) return;
    List<Path> layouts;
    try (Stream<Path> s = Files.list(res.resolve("layout"))) { layouts = s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
    Path dir = out.resolve("com/zenribex/databinding");
    Files.createDirectories(dir);
    for (Path f : layouts) {
      String layout = f.getFileName().toString().replace(".xml", ""), cls = camel(layout, true) + "Binding";
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getDocumentElement();
      boolean merge = root.getTagName().equals("merge");
      List<String[]> views = new ArrayList<>();   // type, id
      collectIds(root, views);
      String rootType = merge ? "android.view.View" : viewType(root);
      StringBuilder s = new StringBuilder("package com.zenribex.databinding;\n\n// Generated from res/layout/" + layout + ".xml\npublic final class " + cls + " {\n");
      s.append("  private final ").append(rootType).append(" rootView;\n");
      for (String[] v : views) s.append("  public final ").append(v[0]).append(" ").append(camel(v[1], false)).append(";\n");
      s.append("  private ").append(cls).append("(").append(rootType).append(" rootView");
      for (String[] v : views) s.append(", ").append(v[0]).append(" ").append(camel(v[1], false));
      s.append(") {\n    this.rootView = rootView;\n");
      for (String[] v : views) s.append("    this.").append(camel(v[1], false)).append(" = ").append(camel(v[1], false)).append(";\n");
      s.append("  }\n  public ").append(rootType).append(" getRoot() { return rootView; }\n");
      String r = appPkg + ".R.layout." + layout;
      if (merge) {
        s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n")
         .append("    inflater.inflate(").append(r).append(", parent);\n    return bind(parent);\n  }\n");
      } else {
        s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n")
         .append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n")
         .append("    android.view.View root = inflater.inflate(").append(r).append(", parent, false);\n")
         .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n");
      }
      s.append("  public static ").append(cls).append(" bind(android.view.View rootView) {\n    return new ").append(cls).append("((").append(rootType).append(") rootView");
      for (String[] v : views) {
        String find = "rootView.findViewById(" + appPkg + ".R.id." + v[1] + ")";
        s.append(", ").append(v[0].endsWith("Binding") ? v[0] + ".bind(" + find + ")" : "(" + v[0] + ") " + find);
      }
      s.append(");\n  }\n}\n");
      Files.writeString(dir.resolve(cls + ".java"), s);
    }
  }

  static void collectIds(Element e, List<String[]> out) {
    String id = e.getAttribute("android:id");
    if (id.startsWith("@+id/") || id.startsWith("@id/")) out.add(new String[] {viewType(e), id.substring(id.indexOf('/') + 1)});
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) collectIds((Element) c, out);
  }

  static String viewType(Element e) {
    String tag = e.getTagName();
    // an <include> with an id binds as the included layout's binding, as the Android build does
    if (tag.equals("include") && e.getAttribute("layout").startsWith("@layout/")) return "com.zenribex.databinding." + camel(e.getAttribute("layout").substring(8), true) + "Binding";
    if (tag.equals("include") || tag.equals("merge") || tag.equals("fragment")) return "android.view.View";
    if (tag.contains(".")) return tag;
    if (tag.equals("View") || tag.equals("ViewStub") || tag.equals("SurfaceView") || tag.equals("TextureView")) return "android.view." + tag;
    if (tag.equals("WebView")) return "android.webkit.WebView";
    return "android.widget." + tag;
  }

  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    boolean up = upper;
    for (char c : s.toCharArray()) { if (c == '_') { up = true; continue; } b.append(up ? Character.toUpperCase(c) : c); up = false; }
    return b.toString();
  }

  static List<Path> explode(Path list, Path outRoot) throws IOException {
    List<Path> out = new ArrayList<>();
    deleteTree(outRoot);
    if (!Files.exists(list)) return out;
    List<Path> files = Arrays.stream(Files.readString(list).trim().split(File.pathSeparator))
        .filter(f -> f.endsWith(".aar")).map(Paths::get).sorted(Comparator.comparing(Path::getFileName)).collect(Collectors.toList());
    for (Path aar : files) {
      Path dir = outRoot.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      if (Files.exists(dir)) dir = outRoot.resolve(aar.getParent().getParent().getParent().getFileName() + "-" + dir.getFileName());
      out.add(dir);
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory() || !(n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) continue;
          Path f = dir.resolve(n).normalize();
          if (!f.startsWith(dir)) continue;
          Files.createDirectories(f.getParent());
          Files.copy(z, f);
        }
      }
      Files.createDirectories(dir);
    }
    return out;
  }

  static final Map<String, List<String>> libSymbols = new TreeMap<>();   // library package -> lines of its R.txt
  static int missingSymbols = 0;

  /**
   * Library R classes, like AGP does: the symbols a library declares in its own R.txt, with the values aapt gave
   * them in the app (target/R.txt). Styleables are rebuilt per library so that entries aapt1 had to drop
   * (framework attrs newer than API 29, e.g. ColorStateListItem_android_lStar) still exist, with the real framework id.
   */
  static void writeLibraryRs(Path appRtxt, Path outDir) throws IOException {
    Map<String, String> app = new HashMap<>();            // "type name" -> value
    for (String l : Files.readAllLines(appRtxt)) {
      String[] p = l.split(" ", 4);
      if (p.length == 4) app.put(p[1] + " " + p[2], p[3]);
    }
    for (Map.Entry<String, List<String>> e : libSymbols.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      Map<String, String[]> libArrays = new HashMap<>();
      Map<String, List<String[]>> indexEntries = new HashMap<>();  // styleable -> [attrSuffix, libIndex]
      Set<String> seen = new HashSet<>();
      for (String l : e.getValue()) {
        String[] p = l.split(" ", 4);
        if (p.length < 4 || !seen.add(p[0] + " " + p[1] + " " + p[2])) continue;
        if (p[0].equals("int[]")) { libArrays.put(p[2], p[3].replaceAll("[{} ]", "").split(",")); continue; }
        if (p[1].equals("styleable")) continue;   // index entries handled with their array
        String v = app.get(p[1] + " " + p[2]);
        if (v == null) { v = "0"; missingSymbols++; }
        types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static final int ").append(p[2]).append(" = ").append(v).append(";\n");
      }
      for (String l : e.getValue()) {   // styleable index entries: "int styleable Array_attr N"
        String[] p = l.split(" ", 4);
        if (p.length < 4 || !p[0].equals("int") || !p[1].equals("styleable")) continue;
        for (String arr : libArrays.keySet())
          if (p[2].startsWith(arr + "_") && !seen.contains("idx " + p[2])) {
            // longest matching array name wins: check no longer array name also matches
            boolean longer = libArrays.keySet().stream().anyMatch(o -> o.length() > arr.length() && p[2].startsWith(o + "_"));
            if (!longer) { seen.add("idx " + p[2]); indexEntries.computeIfAbsent(arr, k -> new ArrayList<>()).add(new String[] {p[2].substring(arr.length() + 1), p[3]}); }
          }
      }
      StringBuilder st = new StringBuilder();
      for (Map.Entry<String, String[]> a : new TreeMap<>(libArrays).entrySet()) {
        String arr = a.getKey();
        List<Object[]> attrs = new ArrayList<>();   // [suffix, id]; ids from the app's array where aapt kept the attr
        String[] appArr = app.containsKey("styleable " + arr) ? app.get("styleable " + arr).replaceAll("[{} ]", "").split(",") : new String[0];
        for (String[] ie : indexEntries.getOrDefault(arr, List.of())) {
          String attr = ie[0], appIdx = app.get("styleable " + arr + "_" + attr), appAttr = app.get("attr " + attr);
          int li = Integer.parseInt(ie[1]);
          long id = appIdx != null ? Long.decode(appArr[Integer.parseInt(appIdx)])
              : attr.startsWith("android_") && li < a.getValue().length ? Long.decode(a.getValue()[li])   // framework id from the library's R.txt
              : appAttr != null ? Long.decode(appAttr) : 0;
          attrs.add(new Object[] {attr, id});
        }
        attrs.sort(Comparator.comparingLong((Object[] x) -> (Long) x[1]).thenComparing(x -> (String) x[0]));
        st.append("    public static final int[] ").append(arr).append(" = { ");
        for (Object[] x : attrs) st.append(String.format("0x%08x, ", (Long) x[1]));
        st.append("};\n");
        for (int i = 0; i < attrs.size(); i++) st.append("    public static final int ").append(arr).append("_").append(attrs.get(i)[0]).append(" = ").append(i).append(";\n");
      }
      if (st.length() > 0) types.put("styleable", st);
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> ty : types.entrySet())
        src.append("  public static final class ").append(ty.getKey()).append(" {\n").append(ty.getValue()).append("  }\n");
      Path f = outDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src.append("}\n"));
    }
  }

  static String pkg(Path manifest) throws Exception {
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void unzipJars(Path aar, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
    if (Files.isDirectory(aar.resolve("libs"))) try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path jar : jars) try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static final Map<String, String> macros = new HashMap<>();   // aapt2 <macro name="m">value</macro>
  static final Pattern MACRO = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void collectMacros(Path res) throws Exception {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
        NodeList ms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getElementsByTagName("macro");
        for (int i = 0; i < ms.getLength(); i++) macros.put(((Element) ms.item(i)).getAttribute("name"), ms.item(i).getTextContent().trim());
      }
    }
  }

  static String expand(String v) {
    for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
      Matcher m = MACRO.matcher(v); StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      v = m.appendTail(sb).toString();
    }
    return v;
  }

  static void filterTree(Path src, Path dst) throws Exception {
    deleteTree(dst);
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Matcher v = Pattern.compile("-v(\\d+)$").matcher(f.getParent().getFileName().toString());
      if (v.find() && Integer.parseInt(v.group(1)) > 29) { droppedFiles++; continue; }  // API 30+ alternatives: aapt1 cannot link them
      Path out = dst.resolve(src.relativize(f).toString());
      Files.createDirectories(out.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (clean(doc.getDocumentElement(), values)) {
        Transformer tr = TransformerFactory.newInstance().newTransformer();
        tr.transform(new DOMSource(doc), new StreamResult(out.toFile()));
      } else Files.copy(f, out);
    }
  }

  /** true if s names a framework resource ("android:foo" attr or "@android:type/foo") unknown to API 29. */
  static boolean unknown(String s) {
    if (s == null) return false;
    Matcher m = REF.matcher(s);
    while (m.find()) if (!framework.contains((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2))) return true;
    return false;
  }

  static boolean unknownAttr(String name) {
    return name.startsWith("android:") && !framework.contains("attr/" + name.substring(8));
  }

  /**
   * Makes aapt2-era library XML digestible for aapt v1. Values files: drops elements naming unknown framework
   * resources, drops <macro> and inlines @macro/ references, turns <id name=x/> into <item type="id" name=x/>,
   * drops duplicate <attr> in a <declare-styleable>, drops format= on re-declared android: attrs, writes
   * <dimen>30%</dimen> as <item type="dimen" format="fraction">.
   * Other files: drops attributes naming unknown framework resources, turns @id/x into @+id/x.
   */
  static boolean clean(Element e, boolean values) {
    boolean changed = false;
    NamedNodeMap as = e.getAttributes();
    for (int i = as.getLength() - 1; i >= 0; i--) {
      Attr at = (Attr) as.item(i);
      if (at.getValue().contains("@macro/")) { at.setValue(expand(at.getValue())); changed = true; }
      if (!values && at.getValue().startsWith("@id/")) { at.setValue("@+" + at.getValue().substring(1)); changed = true; } // aapt1: no forward @id refs
      if (!values && (unknownAttr(at.getName()) || (!at.getName().startsWith("xmlns") && unknown(at.getValue())))) {
        e.removeAttributeNode(at); changed = true; dropped++;
      }
    }
    Set<String> seenAttrs = new HashSet<>();
    for (Node c = e.getFirstChild(), next; c != null; c = next) {
      next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().contains("@macro/")) { c.setNodeValue(expand(c.getNodeValue())); changed = true; continue; }
      if (!(c instanceof Element)) continue;
      Element ce = (Element) c;
      String text = ce.getElementsByTagName("*").getLength() == 0 ? expand(ce.getTextContent().trim()) : null;
      String name = ce.getAttribute("name"), parent = ce.getAttribute("parent");
      if (values && (ce.getTagName().equals("macro") || unknownAttr(name) || (parent.startsWith("android:") ? !framework.contains("style/" + parent.substring(8)) : unknown(parent)) || unknown(text)
          || (e.getTagName().equals("declare-styleable") && ce.getTagName().equals("attr") && !seenAttrs.add(ce.getAttribute("name"))))) {
        e.removeChild(ce); changed = true;
        if (ce.getTagName().equals("macro")) macrosInlined++; else dropped++;
        continue;
      }
      if (values && ce.getTagName().equals("attr") && name.startsWith("android:") && ce.hasAttribute("format")) {
        ce.removeAttribute("format"); changed = true;   // re-declaring a framework attr's format: aapt2 allows it, aapt1 does not
      }
      if (values && ce.getTagName().equals("dimen") && text != null && text.endsWith("%")) {   // aapt1: fractions only via <item>
        ce = (Element) ce.getOwnerDocument().renameNode(ce, null, "item");
        ce.setAttribute("type", "dimen"); ce.setAttribute("format", "fraction"); changed = true;
      }
      if (values && ce.getTagName().equals("id")) {
        ce = (Element) ce.getOwnerDocument().renameNode(ce, null, "item");
        ce.setAttribute("type", "id"); changed = true;
      }
      changed |= clean(ce, values);
    }
    return changed;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
  }
}
