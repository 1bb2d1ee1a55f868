// Run by gmavenplus in `initialize`: Maven puts no AAR on a class path, so each AAR is unpacked
// under target/aar and its classes.jar takes the artifact's place; then Debian's aapt makes R
// (the app's and each AAR's package) and target/resources.ap_ for Robolectric.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, "aar")
def resDirs = []
def packages = []

project.artifacts.each { artifact ->
    if (artifact.type != "aar") return
    def dir = new File(aarRoot, "${artifact.groupId}-${artifact.artifactId}")
    def stamp = new File(dir, ".version")
    if (!stamp.exists() || stamp.text != artifact.version) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(artifact.file).withCloseable { zip ->
            zip.entries().each { entry ->
                if (entry.directory) return
                def out = new File(dir, entry.name)
                out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(entry) }
            }
        }
        // Debian's aapt (API 29) rejects a few newer forms in AAR resources.
        def res = new File(dir, "res")
        if (res.exists()) {
            // Folders for APIs newer than framework-res.apk (29) name attributes that it lacks.
            res.eachDir { d -> def v = (d.name =~ /-v(\d+)$/); if (v.find() && v.group(1).toInteger() > 29) d.deleteDir() }
            // Macros are inlined where they are used.
            def macros = [:]
            res.eachFileRecurse { f ->
                if (f.name.endsWith(".xml")) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
            }
            res.eachFileRecurse { f ->
                if (!f.name.endsWith(".xml")) return
                def text = f.text
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, "")
                    .replaceAll(/@macro\/([A-Za-z0-9_]+)/) { all, name -> macros[name] ?: all }
                    .replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')
                    .replaceAll(/<dimen name="([^"]+)">([0-9.]+)<\/dimen>/, '<item type="dimen" format="float" name="$1">$2</item>')
                    .replaceAll(/<dimen name="([^"]+)">([0-9.]+)%<\/dimen>/) { all, n, v -> "<item type=\"dimen\" format=\"float\" name=\"$n\">0.${v.padLeft(2, '0')}</item>" }
                    .replaceAll(/\s*android:lStar="[^"]*"/, "")
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, "")
                    .replaceAll(/<item name="android:lStar">[^<]*<\/item>/, "")
                if (f.parentFile.name.startsWith("layout")) fixed = fixed.replace('"@id/', '"@+id/')
                if (fixed != text) f.text = fixed
            }
        }
        stamp.text = artifact.version
    }
    def classes = new File(dir, "classes.jar")
    if (!classes.exists()) {
        classes = new File(dir, "empty.jar")
        if (!classes.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    artifact.file = classes
    def handler = new DefaultArtifactHandler("aar")
    handler.addedToClasspath = true
    handler.extension = "aar"
    handler.language = "java"
    artifact.artifactHandler = handler
    def res = new File(dir, "res")
    def manifest = new File(dir, "AndroidManifest.xml")
    if (res.exists() && res.list().length > 0 && artifact.scope != "test") {
        resDirs << res.absolutePath
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

def gen = new File(target, "generated-sources/r")
gen.mkdirs()
def appRes = new File(project.basedir, "src/main/res")
def manifest = new File(project.basedir, "src/main/AndroidManifest.xml")
def ap = new File(target, "resources.ap_")
def inputs = [manifest] + (appRes.exists() ? [appRes] : [])
def newest = 0L
inputs.each { f -> if (f.isDirectory()) f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) } else newest = Math.max(newest, f.lastModified()) }
def pomFile = project.file
newest = Math.max(newest, pomFile.lastModified())
if (!ap.exists() || ap.lastModified() < newest || !new File(gen, project.properties["android.package"].replace('.', '/') + "/R.java").exists()) {
    def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-J", gen.absolutePath,
               "-M", manifest.absolutePath]
    if (appRes.exists()) cmd += ["-S", appRes.absolutePath]
    resDirs.each { cmd += ["-S", it] }
    if (packages) cmd += ["--extra-packages", packages.unique().join(":")]
    cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-F", ap.absolutePath]
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def output = proc.inputStream.text
    if (proc.waitFor() != 0) {
        throw new RuntimeException("aapt failed:\n" + output)
    }
}
project.addCompileSourceRoot(gen.absolutePath)
