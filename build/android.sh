#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths,
# links the app's and the libraries' resources with aapt into R.java and resources.ap_,
# and builds the native stand-in library of stubs/ with gcc.
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/r" "$target/native"

unpack() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"; out="$target/aar-res/$name"
    if [ ! -e "$out/.done" ]; then
      rm -rf "$out"; mkdir -p "$out"
      (cd "$out" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true)
      for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$2" && unzip -qo "$jar" -x 'META-INF/*' || true)
      done
      touch "$out/.done"
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

args=(-S "$base/src/main/res"); pkgs=()
for dir in "$target"/aar-res/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  "${extra[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

gcc -shared -fPIC -o "$target/native/libplatinmods.so" "$base/stubs/platinmods.c"
