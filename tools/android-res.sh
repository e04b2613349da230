#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by the build) onto the class path and runs
# Debian's aapt over the app's and the libraries' resources: it writes every R.java and the
# resource package that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
rdir=${3:-$target/generated-sources/r}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$rdir"
res_args=(-S "$base/src/main/res")
packages=jp.co.alvador.trimtab.y.android
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    stamp=$target/classes/.aar-$name
    if [ ! -f "$stamp" ]; then
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
        done
        touch "$stamp"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -I "$framework" \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$packages" \
    -J "$rdir" \
    -F "$rdir/../resources.ap_"
