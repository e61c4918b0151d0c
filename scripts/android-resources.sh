#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, builds the asset databases from their SQL, and runs
# Debian's aapt once: R for the app and the library packages whose R is used, and the resource
# file (with the assets) that Robolectric reads through test_config.properties.
set -euo pipefail
shopt -s inherit_errexit
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-unpacked $T/generated-sources/r $T/assets
mkdir -p $T/aar-unpacked $T/generated-sources/r $T/assets $T/classes $T/test-classes/com/android/tools

res_args=()
packages=()
for scope in compile test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$dest"
    done
    [ $scope = compile ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done

# aapt v1 lacks resource forms that material and constraintlayout use: fix their unpacked copies
for m in $T/aar-unpacked/material-*/res; do
  rm -rf $m/*-v3?
  sed -n 's#^ *<macro name="\([^"]*\)">\(.*\)</macro>$#s|@macro/\1\\b|\2|g#p' $m/values/values.xml > $T/macros.sed
  grep -rlZ '@macro/' $m | xargs -0 sed -i -f $T/macros.sed -e '/<macro /d' \
    -e 's#<dimen name="\([^"]*\)">\([0-9]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#'
  grep -rhoE '"@id/[a-z0-9_]+' $m/layout* | sort -u | sed -e 's#"@id/\(.*\)#<item name="\1" type="id"/>#' \
    -e '1i <resources>' -e '$a </resources>' > $m/values/ids-used-before-defined.xml
done
sed -i 's# format="[^"]*" name="android:# name="android:#g' $T/aar-unpacked/constraintlayout-*/res/values/values.xml

# R only for the library packages that a class refers to
refs=$({ grep -rhoaE '[A-Za-z0-9_/]+/R\$' $T/classes || true; grep -rhoE '[a-z0-9_.]+\.R\.' src/main/java stubs/widgets 2>/dev/null || true; } \
  | sed 's#/R\$$##; s#\.R\.$##; s#/#.#g' | sort -u)
used=()
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  if grep -qxF "$p" <<<"$refs"; then used+=("$p"); fi
done

if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
for sql in src/main/sql/*.sql; do
  [ -e "$sql" ] || continue
  db=$T/assets/$(basename "$sql" .sql)
  rm -f "$db"
  sqlite3 "$db" < "$sql"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${used[*]}")" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T/resources.ap_)
android_custom_package=com.norrimex
PROPS
