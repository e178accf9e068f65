#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R: unpacks each AAR (copied to target/aar by
# maven-dependency-plugin) and its jars into target/classes, then runs Debian's aapt over the app's
# resources and every AAR's res, giving com.calmera.card.R (plus the R of each AAR's package) and the
# resource APK that Robolectric reads.
set -euo pipefail
target=$1; base=$2
out="$target/classes"; mkdir -p "$out" "$target/generated-sources/r"
res=(); packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: nothing matched the exclusions, which is fine
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x "META-INF/*" "module-info.class" || [ $? -eq 11 ]; fi
    done
    # aapt refuses a format on the framework's own attributes (constraintlayout's PropertySet)
    [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$dir"/res/values/*.xml
    touch "$dir"
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
