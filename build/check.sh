#!/usr/bin/env bash
# Compile check in a private copy of the work tree, so that parallel builds do not collide.
# Usage: bash build/check.sh NAME [maven goal, default test-compile]  (errors only; grep the full log /tmp/check-NAME.log)
set -u
name=${1:?name}; goal=${2:-test-compile}
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/check-$name
mkdir -p "$dst" && rm -rf "$dst/src" "$dst/stubs" "$dst/build" "$dst/pom.xml"
(cd "$src" && tar cf - --exclude=./target --exclude=./.git .) | (cd "$dst" && tar xf -)
cd "$dst" && mvn -B -o "$goal" "${@:3}" > "/tmp/check-$name.log" 2>&1
echo "exit $? (full log: /tmp/check-$name.log)"
grep -E '^\[ERROR\] /|^e: |ERROR: |error:' "/tmp/check-$name.log" | sed "s|$dst/||" | sort -u | head -${MAX:-300}
