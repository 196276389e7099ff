#!/bin/sh
# Unpacks each AAR copied to target/aars, makes its values readable to Debian's aapt,
# and lists the packages whose R classes aapt must generate: each AAR's own, and those
# the app's code imports that the first commit does not hold (src/main/res-packages.txt).
set -e
cd target/aars
for a in *.aar; do d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"; done
for f in */res/values/values.xml; do sed -i -E 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#' "$f"; done
{ for m in */AndroidManifest.xml; do d=$(dirname "$m"); [ -d "$d/res" ] && sed -n -E 's/.*package="([^"]+)".*/\1/p' "$m"; done; cat ../../src/main/res-packages.txt; } | sort -u | paste -sd: - > ../extra-packages.txt
