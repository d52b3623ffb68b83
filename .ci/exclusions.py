#!/usr/bin/env python3
"""Recompute the per-part exclusion lists by compiling to a fixed point (run from the repo root).

Usage: python3 .ci/exclusions.py [--build-dir target-x] [--part P] [--write]
  Needs one `mvn -o -Dbuild.dir=<build-dir> generate-sources` run first (it extracts the AARs and runs aapt).
  Writes <build-dir>/extra-exclusions.txt with every file it had to leave out, so that a following
  `mvn -Dbuild.dir=<build-dir> test` compiles exactly the set that compiled here.
  Without --part: starts from every first-commit file and removes failing ones until javac is clean.
  With --part P: starts from the current lists, puts back every file of part P, and removes failing
    ones (only P's files are written; failures in other parts' files are reported).
  --write writes exclusions/<part>.txt (all parts, or just P).
Prints the remaining first-commit errors in /tmp/exclusions-<build-dir>-errors.txt (first pass).
"""
import os, re, subprocess, sys, glob, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = sys.argv[1:]
build = 'target'
part = None
write = '--write' in args
if '--build-dir' in args:
    build = args[args.index('--build-dir') + 1]
if '--part' in args:
    part = args[args.index('--part') + 1]
os.chdir(ROOT)
B = os.path.join(ROOT, build)

parts = {}
for line in open(os.path.join(ROOT, '..', 'shared', 'gaps', 'parts.tsv')):
    if line.startswith('#'):
        continue
    p, f = line.rstrip('\n').split('\t')
    parts[f] = p
first = sorted(parts)


def read_list(p):
    out = []
    fn = f'exclusions/{p}.txt'
    if os.path.exists(fn):
        for l in open(fn):
            l = l.strip()
            if l and not l.startswith('#'):
                out.append(l)
    return out


cpf = f'/tmp/cp-{build}.txt'
subprocess.run(['mvn', '-q', '-o', f'-Dbuild.dir={build}', 'dependency:build-classpath',
                '-Dmdep.includeScope=compile', f'-Dmdep.outputFile={cpf}'], check=True,
               stdout=subprocess.DEVNULL)
cp = []
for j in open(cpf).read().strip().split(':'):
    if j.endswith('.aar'):
        m = re.search(r'/repository/(.+)/([^/]+)/([^/]+)/[^/]+\.aar$', j)
        g = m.group(1).replace('/', '.')
        jar = f'{B}/aar/{g}/{m.group(2)}-{m.group(3)}.jar'
        if not os.path.exists(jar):
            sys.exit(f'missing {jar}: run mvn -o -Dbuild.dir={build} generate-sources first')
        cp.append(jar)
    else:
        cp.append(j)
newfiles = sorted(f for f in glob.glob('src/main/java/**/*.java', recursive=True) if f not in parts)
extra = [f for f in glob.glob('stubs/**/*.java', recursive=True)]
extra += glob.glob(f'{B}/generated-sources/aapt/**/*.java', recursive=True)

if part:
    excluded = set()
    for p in set(parts.values()):
        if p != part:
            excluded.update(read_list(p))
else:
    excluded = set()
files = [f for f in first if f not in excluded and os.path.exists(f)] + newfiles

out = f'/tmp/javac-out-{build}'
empty = f'/tmp/empty-{build}'
os.makedirs(empty, exist_ok=True)
it = 0
removed = set()
foreign = set()
while True:
    it += 1
    subprocess.run(['rm', '-rf', out])
    os.makedirs(out)
    with open(f'/tmp/javac-args-{build}', 'w') as a:
        a.write('\n'.join(f'"{x}"' for x in files + extra))
    r = subprocess.run(['javac', '-J-Xmx6g', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-proc:none',
                        '-Xmaxerrs', '100000', '-d', out, '-cp', ':'.join(cp), '-sourcepath', empty,
                        f'@/tmp/javac-args-{build}'], capture_output=True, text=True)
    errs = r.stdout + r.stderr
    if it == 1:
        open(f'/tmp/exclusions-{build}-errors.txt', 'w').write(errs)
    bad = set()
    for m in re.finditer(r'^()?(\S+\.java):\d+: error', errs, re.M):
        bad.add(m.group(2))
    nonfirst = [b for b in bad if b not in parts]
    if [b for b in nonfirst if not b.startswith('src/main/java/') and not b.startswith('stubs/')]:
        print('errors in stubs/ or generated files (fix these):', sorted(nonfirst)[:20])
        print(errs[:5000])
        sys.exit(1)
    if nonfirst:
        print('NEW (non-first-commit) files failing, left out of this run (fix these):')
        for b in sorted(nonfirst):
            print('   ', b)
            for m in re.finditer(r'^' + re.escape(b) + r':\d+: error.*$', errs, re.M):
                print('       ', m.group(0)[len(b):][:200])
                break
    if part:
        for b in list(bad):
            if b in parts and parts[b] != part:
                foreign.add(b)
    print(f'pass {it}: {len(files)} files, {len(bad)} failing', flush=True)
    if not bad:
        if r.returncode != 0:
            print(errs[:3000])
            sys.exit(1)
        break
    removed |= bad
    files = [f for f in files if f not in bad]
    extra = [f for f in extra if f not in bad]

byp = collections.defaultdict(list)
for f in removed:
    if f in parts:
        byp[parts[f]].append(f)
if foreign:
    print('files of other parts that failed (not written):')
    for f in sorted(foreign):
        print('  ', f)
print('excluded per part:', {p: len(v) for p, v in sorted(byp.items())})
print('first-commit files compiling:', len([f for f in files if f in parts]), 'new files:', len([f for f in files if f not in parts]))
# tests: compile src/test/java against what compiled; leave out (in this build dir only) the failing ones
tcpf = f'/tmp/tcp-{build}.txt'
subprocess.run(['mvn', '-q', '-o', f'-Dbuild.dir={build}', 'dependency:build-classpath',
                '-Dmdep.includeScope=test', f'-Dmdep.outputFile={tcpf}'], check=True, stdout=subprocess.DEVNULL)
tcp = [j for j in open(tcpf).read().strip().split(':') if not j.endswith('.aar')] + cp + [out]
tests = sorted(glob.glob('src/test/java/**/*.java', recursive=True))
tbad_all = set()
while tests:
    tout = f'/tmp/javac-testout-{build}'
    subprocess.run(['rm', '-rf', tout])
    os.makedirs(tout)
    r = subprocess.run(['javac', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-proc:none', '-Xmaxerrs', '100000',
                        '-d', tout, '-cp', ':'.join(tcp), '-sourcepath', empty] + tests, capture_output=True, text=True)
    tbad = set(m.group(2) for m in re.finditer(r'^()?(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not tbad:
        break
    print('tests that do not compile here (left out in this build dir):', sorted(tbad))
    tbad_all |= tbad
    tests = [t for t in tests if t not in tbad]
with open(f'{B}/extra-test-exclusions.txt', 'w') as o:
    o.write('\n'.join(sorted(tbad_all)) + '\n')
with open(f'{B}/extra-exclusions.txt', 'w') as o:
    o.write('\n'.join(sorted(removed)) + '\n')
print(f'wrote {B}/extra-exclusions.txt ({len(removed)} files): mvn -Dbuild.dir={build} now compiles what compiled here')
# new (non-first-commit) files that failed: attributed to the part owning the closest folder
dirpart = {}
for f, p in parts.items():
    dirpart.setdefault(os.path.dirname(f), collections.Counter())[p] += 1
def part_of(f):
    d = os.path.dirname(f)
    while d and d not in dirpart:
        d = os.path.dirname(d)
    return dirpart[d].most_common(1)[0][0] if d else 'core'
newbyp = collections.defaultdict(list)
for f in removed:
    if f not in parts:
        newbyp[part_of(f)].append(f)
if write:
    for p in sorted(set(parts.values())):
        if part and p != part:
            continue
        with open(f'exclusions/{p}.txt', 'w') as o:
            o.write(f'# {p}: first-commit files of this part that do not compile yet (paths from the repo root)\n')
            for f in sorted(byp.get(p, [])):
                o.write(f + '\n')
            if '--with-new' in args and newbyp.get(p):
                o.write('# new files of this part that do not compile yet\n')
                for f in sorted(newbyp[p]):
                    o.write(f + '\n')
    if '--with-new' in args and tbad_all:
        os.makedirs('exclusions/tests', exist_ok=True)
        with open('exclusions/tests/pending.txt', 'w') as o:
            o.write('# tests whose code does not compile yet\n')
            o.write('\n'.join(sorted(tbad_all)) + '\n')
