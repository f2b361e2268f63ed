#!/bin/bash
# explode-aars.sh AAR_DIR DEST_DIR [SKIP_DIR]
# Puts the classes of every AAR in AAR_DIR (classes.jar and libs/*.jar) into DEST_DIR.
# Maven cannot use an AAR as a class path entry, and maven-dependency-plugin cannot unpack one.
set -euo pipefail
aars=$1 dest=$2 skip=${3:-}
mkdir -p "$dest"
[ -d "$aars" ] || exit 0
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  [ -n "$skip" ] && [ -e "$skip/$(basename "$aar")" ] && continue   # already exploded for main
  rm -rf "$tmp"/x && mkdir -p "$tmp"/x
  if command -v unzip >/dev/null; then
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp"/x 2>/dev/null || true
  else
    (cd "$tmp"/x && jar xf "$aar" classes.jar libs) || true
  fi
  for jar in "$tmp"/x/classes.jar "$tmp"/x/libs/*.jar; do
    [ -f "$jar" ] || continue
    if command -v unzip >/dev/null; then
      unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
    else
      (cd "$dest" && jar xf "$jar")
    fi
  done
done
