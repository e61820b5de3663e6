#!/usr/bin/env bash
# Build step run by Maven (generate-sources). Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin copied to target/aars, jetifies those built on the old
# support library, rewrites the three resource constructs that Debian's aapt 10 rejects, compiles
# the app's and the AARs' resources into target/resources.ap_ with R classes for every package,
# puts the AARs' classes on the class path (target/classes, target/test-classes) and writes the
# test_config.properties that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
rm -rf "$T/aar" "$T/jetified" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/jetified" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

pairs=()
for f in "$T"/aars/*.aar; do
  case $(basename "$f") in
    com.afollestad*|me.zhanghai*|com.github.arimorty*|com.bartoszlipinski*|com.bignerdranch*)
      pairs+=("$f" "$T/jetified/$(basename "$f")") ;;
  esac
done
java -cp "$T/jetifier/*" build/Jetify.java "${pairs[@]}"

res=() pkgs=re.touchwa.icatt
for f in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  [[ -f $T/jetified/$(basename "$f") ]] && f=$T/jetified/$(basename "$f")
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/classes; [[ $f == */test-aars/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && unzip -qo "$j" -d "$out"
  done
  if [[ -d $d/res && $f != */test-aars/* ]]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    find "$d/res" \( -path '*/layout*' -o -path '*/xml*' \) -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done

rm -f "$T/classes/module-info.class"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res[@]}" -A "$T/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$pkgs"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=it.bhuman.icatt
PROPS
