#!/usr/bin/env python3
"""Recomputes the files in the build: the largest set of Java and Kotlin sources under src/main/java and
stubs/ that compiles on its own (javac's source path pulls in every class a file names, so the set must
be closed), and writes it into pom.xml's compiler <includes> and <kotlin.files>.

Run from the project root after `mvn -B generate-sources` (it needs target/aar and the generated R):
    python3 .ci/closure.py
"""
import collections, glob, os, re, shutil, subprocess, sys, tempfile, zipfile

tmp = tempfile.mkdtemp()
subprocess.run(['mvn', '-q', '-o', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={tmp}/cp'], check=True)
aar = f'{tmp}/aar'
for jar in glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar'):
    zipfile.ZipFile(jar).extractall(aar)
cp = f'{aar}:' + open(f'{tmp}/cp').read().strip()
kotlin = re.search(r'<kotlin.version>(.*?)</kotlin.version>', open('pom.xml').read()).group(1)
m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
kcp = ':'.join(glob.glob(f'{m2}/kotlin/kotlin-compiler-embeddable/{kotlin}/*.jar') + glob.glob(f'{m2}/kotlin/kotlin-stdlib/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-script-runtime/{kotlin}/*.jar') + glob.glob(f'{m2}/kotlin/kotlin-daemon-embeddable/{kotlin}/*.jar')
               + glob.glob(f'{m2}/kotlin/kotlin-reflect/1.6.10/*.jar') + glob.glob(f'{m2}/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar')
               + glob.glob(f'{m2}/annotations/13.0/*.jar'))


def sources(ext):
    return {p for root in ('src/main/java', 'stubs') for p in glob.glob(f'{root}/**/*.{ext}', recursive=True)
            if not re.search(r'\.\d+\.' + ext + '$', p)}


J = sources('java') | set(glob.glob('target/generated-sources/r/**/*.java', recursive=True))
K = sources('kt')
kout, jout = f'{tmp}/kout', f'{tmp}/jout'
run_kotlin = True
while True:
    if K and run_kotlin:
        shutil.rmtree(kout, ignore_errors=True)
        open(f'{tmp}/kargs', 'w').write('\n'.join(sorted(K) + sorted(J)))
        r = subprocess.run(['java', '-Xmx3g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                            '-nowarn', '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:warn', '-d', kout,
                            '-classpath', cp, f'@{tmp}/kargs'], capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.kt):\d+:\d+: error', r.stderr, re.M)) & K
        print(len(K), 'Kotlin files,', len(bad), 'with errors', file=sys.stderr)
        if bad:
            K -= bad
            continue
        if r.returncode:
            sys.exit(r.stderr[-3000:])
    os.makedirs(kout, exist_ok=True)
    shutil.rmtree(jout, ignore_errors=True)
    open(f'{tmp}/jargs', 'w').write('\n'.join(sorted(J)))
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-sourcepath', '', '-d', jout, '-cp', f'{kout}:{cp}', f'@{tmp}/jargs'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    print(len(J), 'Java files,', len(bad), 'with errors', file=sys.stderr)
    if not bad:
        break
    J -= bad
    # Kotlin needs another pass only if a Kotlin file names a class that just left the build
    text = ' '.join(open(k, encoding='utf-8').read() for k in K)
    run_kotlin = any(re.search(r'\b' + os.path.basename(b)[:-5] + r'\b', text) for b in bad)

# one pattern per folder that is whole in every source root, else one per file
roots = ('src/main/java/', 'stubs/')
bydir = collections.defaultdict(set)
for p in J:
    for r in roots:
        if p.startswith(r):
            bydir[os.path.dirname(p[len(r):])].add(os.path.basename(p))
pats = ['**/R.java']
for d, files in sorted(bydir.items()):
    whole = {os.path.basename(f) for r in roots for f in glob.glob(f'{r}{d}/*.java') if not re.search(r'\.\d+\.java$', f)}
    pats += [f'{d}/*.java'] if files == whole else [f'{d}/{f}' for f in sorted(files) if f != 'R.java']
pom = open('pom.xml').read()
includes = ''.join(f'            <include>{p}</include>\n' for p in dict.fromkeys(pats))
pom = re.sub(r'(<includes>\n).*?(          </includes>)', lambda m: m.group(1) + includes + m.group(2), pom, flags=re.S)
kt = ''.join(f'\n      {k}' for k in sorted(K)) + '\n    '
pom = re.sub(r'<kotlin.files>.*?</kotlin.files>', lambda m: '<kotlin.files>' + kt + '</kotlin.files>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(J)} Java and {len(K)} Kotlin files in the build', file=sys.stderr)
shutil.rmtree(tmp)
