#!/bin/bash
# Quick whole-tree compile for development: regenerates R with aapt, then javac over
# src/main/java and stubs/, printing only the errors whose path matches $1 (a grep -E pattern;
# default: all). Usage: build/check.sh 'module/home|widget/'
B="$(cd "$(dirname "$0")/.." && pwd)"; T="$B/target"; cd "$B"
[ -f "$T/cp.txt" ] || mvn -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -Dmdep.includeScope=test >/dev/null
[ -d "$T/aars" ] || mvn -q initialize >/dev/null
OUT=$(mktemp -d)
R_DIR="$OUT/r" AP_FILE="$OUT/res.ap_" bash build/aapt.sh "$T" || { echo "AAPT FAILED"; rm -rf "$OUT"; exit 1; }
CP="$T/classes:$(tr ':' '\n' < "$T/cp.txt" | grep -v '\.aar$' | paste -sd:)"
find src/main/java stubs "$OUT/r" -name '*.java' -not -path 'stubs/server/*' > "$OUT/files"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -cp "$CP" -d "$OUT" @"$OUT/files" 2> "$OUT/err" >/dev/null
echo "total errors: $(grep -c ': error:' "$OUT/err")"
grep -E -A2 ": error:" "$OUT/err" | grep -E -A2 "${1:-.}" | grep -v '^--$' | head -400
rm -rf "$OUT"
