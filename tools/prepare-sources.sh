#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase initialize) as:
#   bash tools/prepare-sources.sh <basedir> <build dir>
# kotlin-maven-plugin has no excludes: this copies src/main/java, less the files that
# build-excluded.txt lists, and the stand-ins of stubs/lib into <build>/src-main, the tree both
# compilers read. Only changed files are copied, so incremental builds stay incremental.
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=${2:?build dir}/src-main
mkdir -p "$OUT"
EXCLUDES=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^|/|' "$BASEDIR/build-excluded.txt" > "$EXCLUDES"
rsync -a --delete --delete-excluded --checksum --exclude-from="$EXCLUDES" "$BASEDIR/src/main/java/" "$BASEDIR/stubs/lib/" "$OUT/"
rm -f "$EXCLUDES"
