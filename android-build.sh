#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml in generate-sources:
# unpacks the Android archives (AAR) that maven-dependency-plugin copied to target/aar/{main,test}
# into target/classes and target/test-classes, then builds R.java and the resource apk with aapt2
# (Debian's aapt package) and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/flat" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resources=()
packages=()
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
      resources+=(-R "$work/flat/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

# Stand-in for the API 31 attribute android:lStar, which Debian's older framework-res.apk lacks.
aapt package -f -x -M "$base/stubs/android-lstar/AndroidManifest.xml" -S "$base/stubs/android-lstar/res" \
  -F "$work/lstar.apk"

aapt2 compile --dir "$base/src/main/res" -o "$work/sdk.zip"
# Robolectric reads the activities from the apk's manifest, so it is linked with the test manifest.
aapt2 link -I "$framework" -I "$work/lstar.apk" --manifest "$base/src/test/AndroidManifest.xml" \
  --auto-add-overlay --non-final-ids "${resources[@]}" -R "$work/sdk.zip" \
  --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -o "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/test/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=am.dramwise.sdk
PROPS
