#!/usr/bin/env bash
# Handles the AARs for a Maven build without the Android SDK:
#  - unpacks each AAR (Maven cannot: no "aar" unarchiver, and no AAR goes on a class path),
#  - puts the classes of its classes.jar (and libs/*.jar) into target/classes (compile/runtime scope)
#    or target/test-classes (test scope), which every compiler and surefire have on their class path,
#  - links the app's res/ with every AAR's res/ using Debian's aapt (aapt 1) against the framework-res.apk,
#    writing R.java for the app package and for every AAR package that has resources, and the resources
#    APK that Robolectric reads (android_resource_apk in com/android/tools/test_config.properties).
#
# usage: android-resources.sh BUILD_DIR MANIFEST APP_RES FRAMEWORK_RES_APK AAR_LIST
#   AAR_LIST: output of "dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename=true",
#   lines "group:artifact:aar:version:scope:/path/to/file.aar" in Maven's resolution order (direct
#   dependencies first). That order is the overlay priority (first -S wins): app res, then dependents
#   before their dependencies.
set -euo pipefail

build=$1 manifest=$2 appres=$3 framework=$4 list=$5
aars=$build/aars              # unpacked AARs, one folder per group.artifact
fixed=$build/aar-res          # aapt1-compatible copies of the AARs' res/ folders
gen=$build/generated-sources/r
apk=$build/app-resources.ap_
classes=$build/classes
test_classes=$build/test-classes

rm -rf "$aars" "$fixed" "$gen"
mkdir -p "$aars" "$fixed" "$gen" "$classes" "$test_classes"

res_args=(-S "$appres")
packages=()
n_aars=0
while IFS=: read -r g a t v scope file; do
  [[ "$t" == aar ]] || continue
  n_aars=$((n_aars + 1))
  dir=$aars/$g.$a
  mkdir -p "$dir"
  unzip -qo "$file" -d "$dir" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true

  case "$scope" in
    compile|runtime|provided|system) dest=$classes ;;
    *) dest=$test_classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip exit code 1 = warnings only (e.g. an empty classes.jar)
    if [[ -f "$jar" ]]; then unzip -qo "$jar" -d "$dest" || [[ $? -le 1 ]]; fi
  done

  [[ "$dest" == "$classes" && -d "$dir/res" && -n "$(ls -A "$dir/res")" ]] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  out=$fixed/$g.$a
  cp -r "$dir/res" "$out"
  # aapt 1 rejects three things that aapt 2 (which built these AARs) accepts:
  #  1. <id name="x"/> in values                         -> <item type="id" name="x"/>
  #  2. a format on a framework attr in <declare-styleable> (<attr format="float" name="android:alpha"/>):
  #     "Attribute "android:alpha" has already been defined" -> drop the format
  #  3. @id/x in a layout before x is defined ("No resource found that matches the given name")
  #     -> @+id/x (aapt 2 creates every id anyway)
  find "$out" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$out" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$out")
  packages+=("$pkg")
done < <(sed -n 's/^[[:space:]]*\([^[:space:]]*:aar:[^[:space:]]*\).*/\1/p' "$list")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$apk" \
  ${extra:+--extra-packages "$extra"}
echo "android-resources: $n_aars AARs; linked $(( ${#res_args[@]} / 2 )) res folders; R for the app and ${#packages[@]} library packages"
