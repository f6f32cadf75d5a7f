#!/usr/bin/env bash
# Build step (run by Maven): puts the AARs' classes in target/classes and links the app's resources
# with theirs into target/res.apk (for Robolectric) and the libraries' R classes.
set -eu
cd "$(dirname "$0")/../.."
gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx androidx.appcompat | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -F target/res.apk -J "$gen" --custom-package androidx.appcompat --extra-packages "$extra"
