#!/usr/bin/env bash
# Unpacks the AndroidX/Material aars and makes R and resources.ap_ with Debian's aapt.
# Usage: aapt.sh <build dir> <generated R dir>
set -euo pipefail
out=$1; gen=$2
mkdir -p "$out/classes" "$gen" "$out/aar"
res_args=(); packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# aars that only the tests use (Robolectric's androidx.test) go to the test classes
mkdir -p "$out/test-classes"
for aar in "$out"/test-aars/*.aar; do
  [ -e "$aar" ] && [ ! -e "$out/aars/$(basename "$aar")" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$out/test-aar.jar" && unzip -q -o "$out/test-aar.jar" -d "$out/test-classes"
done
rm -f "$out/test-aar.jar"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$extra"
