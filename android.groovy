// Called by gmavenplus:execute in generate-sources (Maven has resolved the test class path by then).
// 1. Unzips each resolved .aar to target/aar/<groupId>_<artifactId>/ and points its Maven artifact at
//    classes.jar (or at a dir merging classes.jar + libs/*.jar), flagged as a class-path entry:
//    javac, kotlinc and surefire then see the AAR's classes.
// 2. Runs Debian's aapt (v1) on src/main/res + every AAR's res/: R.java for the app package (plus
//    stub R classes for every AAR package with resources), and target/resources.ap_ (+ assets).
// 3. Writes com/android/tools/test_config.properties, which Robolectric reads, into test-classes.
import java.util.zip.ZipFile

def target       = new File(project.build.directory)
def rDir         = new File(target, 'generated-sources/r')
def apk          = new File(target, 'resources.ap_')
def manifest     = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appRes       = new File(project.basedir, 'src/main/res')
def assets       = new File(project.basedir, 'src/main/assets')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
if (!new File(frameworkRes).exists() || !new File('/usr/bin/aapt').exists())
    throw new IllegalStateException('needs Debian packages: apt-get install aapt android-framework-res')

def aapt = { List args ->
    def p = (['aapt'] + args).execute(); def out = new StringBuilder(), err = new StringBuilder()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) throw new IllegalStateException("aapt ${args[0..1]} failed:\n${err}\n${out}")
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def out = new File(dest, e.name); out.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}

// AAR res/ is written for aapt2; rewrite the few aapt2-only constructs that aapt v1 rejects.
def fixRes = { File res ->
    if (!res.isDirectory()) return
    def xmls = []; res.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    def macros = [:]
    xmls.each { f ->
        def t = f.text, t0 = t
        if (!f.parentFile.name.startsWith('values')) {
            t = t.replace('"@id/', '"@+id/')                              // forward @id/ references
        } else {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')     // <id> tag
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                 .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                                                                  // android: attrs given a format again
            t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/,                 // 30% dimens
                             '<item name="$1" type="dimen" format="fraction">$2</item>')
            t = t.replaceAll(/(?s)\s*<macro name="([^"]+)">(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim(); '' }
        }
        if (t != t0) f.text = t
    }
    xmls.each { f ->                                                            // inline @macro/x
        if (macros && f.text.contains('@macro/'))
            f.text = f.text.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] }
    }
}

def resDirs = [], packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}_${a.artifactId}")
    def merged = new File(dir, 'merged-classes')
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != a.file.path) {                      // once per AAR version
        dir.deleteDir()
        unzip(a.file, dir)
        fixRes(new File(dir, 'res'))
        def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }
        if (libs) ([new File(dir, 'classes.jar')] + libs).each { unzip(it, merged) }
        stamp.text = a.file.path
    }
    a.file = merged.isDirectory() ? merged : new File(dir, 'classes.jar')
    a.artifactHandler.addedToClasspath = true
    if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.size() > 0)
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}

// Debian's framework-res.apk is API 29, and aapt v1 cannot read android-all's newer resources.arsc.
// Public framework resources added since (android:lStar used by androidx.core, material's
// @android:color/system_accent1_600, ...) go into a small extra "android" package (-x: package id
// 0x01), passed to aapt as a second -I, with their real ids read from android-all's android.R classes.
def fwExtra = new File(target, 'aapt/framework-extra')
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }.file
def fwStamp = new File(fwExtra, '.stamp')
if (!fwStamp.exists() || fwStamp.text != androidAll.path) {
    def dump = ['aapt', 'dump', 'resources', frameworkRes].execute().text
    def known = (dump =~ /spec resource 0x\w+ android:(\w+\/\w+)/).collect { it[1] } as Set
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def decls = [attr: '<attr name="%s"/>', color: '<color name="%s">#ff000000</color>',
                 dimen: '<dimen name="%s">0dp</dimen>', integer: '<integer name="%s">0</integer>',
                 bool: '<bool name="%s">false</bool>', string: '<string name="%s">x</string>',
                 id: '<item type="id" name="%s"/>']
    def xml = new StringBuilder('<resources>\n')
    decls.each { type, decl ->
        def ids = Class.forName("android.R\$${type}", false, loader).fields.collectEntries { [it.name, it.getInt(null)] }
        def typeId = ids.values().countBy { it >>> 16 }.max { it.value }.key    // skip staged ids
        ids.findAll { n, id -> id >>> 16 == typeId && !known.contains(type + '/' + n) }.each { n, id ->
            xml << String.format(decl, n) << "<public type=\"$type\" name=\"$n\" id=\"0x${Integer.toHexString(id)}\"/>\n"
        }
    }
    new File(fwExtra, 'res/values').mkdirs()
    new File(fwExtra, 'AndroidManifest.xml').text = '<manifest package="android"/>\n'
    new File(fwExtra, 'res/values/public.xml').text = xml.append('</resources>\n').toString()
    aapt(['package', '-f', '-x', '-M', "$fwExtra/AndroidManifest.xml", '-S', "$fwExtra/res",
          '-F', "$fwExtra/framework-extra.apk"])
    fwStamp.text = androidAll.path
}

rDir.deleteDir(); rDir.mkdirs()
def cmd = ['package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', frameworkRes,
           '-I', "$fwExtra/framework-extra.apk", '-J', rDir.path, '-F', apk.path]
([appRes] + resDirs).findAll { it.isDirectory() }.each { cmd += ['-S', it.path] }   // app res wins
if (assets.isDirectory()) cmd += ['-A', assets.path]
aapt(cmd)
// R for each AAR package: same ids as the app's R, so instead of aapt's --extra-packages (a full copy
// per package: 2.5 MB of source each with material) a stub whose nested classes extend the app's;
// getstatic on androidx/appcompat/R$attr.x resolves to the inherited field.
def appPkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
def appR = new File(rDir, appPkg.replace('.', '/') + '/R.java')
appR.text = appR.text.replace('public static final class ', 'public static class ')
def types = (appR.text =~ /public static class (\w+)/).collect { it[1] }
packages.unique().findAll { it != appPkg }.each { pkg ->
    def r = new File(rDir, pkg.replace('.', '/') + '/R.java'); r.parentFile.mkdirs()
    r.text = "package $pkg;\n\npublic final class R {\n" +
            types.collect { "    public static class $it extends ${appPkg}.R.$it {}\n" }.join('') + '}\n'
}
project.addCompileSourceRoot(rDir.path)
// stubs/: stand-ins for the outside SDKs and servers that can't be had here (each file says which)
def stubs = new File(project.basedir, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

def props = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
props.parentFile.mkdirs()
props.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n"
log.info("android.groovy: ${resDirs.size()} AAR res dirs, R.java for ${packages.unique().size() + 1} packages")
