#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven build (no Gradle, no Android SDK).
#
# Run by exec-maven-plugin in generate-sources, right after maven-dependency-plugin:copy-dependencies
# has copied every AAR to BUILDDIR/aar-files/<scope>/<groupId>.<artifactId>.aar.
#
# Usage: tools/aapt.sh BASEDIR BUILDDIR APP_PACKAGE [OWN_PACKAGES]
#   APP_PACKAGE   the manifest's package (its R class is generated there)
#   OWN_PACKAGES  colon-separated packages of the app's own sources that need an R class as well
#                 (e.g. com.example.filepicker); they share the app's res/ set.
# Environment:
#   AAPT (default aapt), FRAMEWORK_RES (default /usr/share/android-framework-res/framework-res.apk)
#   AAPT_DROP_API30_PLUS_RES=true  delete the AARs' res/*-v30..v39 folders first (material 1.6.0 needs it)
# Outputs:
#   BUILDDIR/generated-sources/aapt/**/R.java  app R, OWN_PACKAGES' R, one R per AAR package with resources
#   BUILDDIR/aapt/resources.ap_                resources.arsc + compiled res/ + binary manifest (+ assets);
#                                              Robolectric reads it (android_resource_apk)
#   BUILDDIR/classes       <- classes.jar and libs/*.jar of compile/runtime-scope AARs
#   BUILDDIR/test-classes  <- classes.jar and libs/*.jar of test-scope AARs (androidx.test:monitor, core)
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1 build=$2 app_pkg=$3 own_pkgs=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "aapt.sh: '$tool' not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: $FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

files=$build/aar-files aars=$build/aars ids_res=$build/aapt-ids/res
gen=$build/generated-sources/aapt out=$build/aapt
rm -rf "$aars" "$gen" "$out" "$ids_res"
mkdir -p "$aars/main" "$aars/test" "$gen" "$out" "$ids_res/values" "$build/classes" "$build/test-classes"

# 1. Unpack each AAR; put its classes on the class path (Maven puts no AAR there).
shopt -s nullglob
for f in "$files"/*/*.aar; do
  scope=$(basename "$(dirname "$f")") name=$(basename "$f" .aar)
  case $scope in
    compile|runtime) kind=main dest=$build/classes ;;
    test) kind=test dest=$build/test-classes ;;
    *) continue ;;
  esac
  d=$aars/$kind/$name
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
done
rm -f "$build/classes/META-INF/MANIFEST.MF" "$build/test-classes/META-INF/MANIFEST.MF"

# 2. Make the AARs' resources digestible for aapt v1 (AARs are written for aapt2). Same meaning, other syntax:
#    a) <id name="x"/> (savedstate, lifecycle-*)                  -> <item type="id" name="x"/>
#    b) <attr format="float" name="android:alpha"/> inside a declare-styleable (constraintlayout 2.x):
#       aapt v1 reads it as a second definition of a framework attr ("already defined") -> drop the format
#    c) aapt v1 cannot resolve @id/x when x is created by a later @+id/x (material's time picker
#       layouts): declare every id the AARs mention, in one extra values file.
#    d) <dimen name="x">30%</dimen> (material 1.6.0): "Fraction types not allowed" -> <item type="dimen" format="fraction">
lib_res=("$aars"/main/*/res)
if [ "${AAPT_DROP_API30_PLUS_RES:-false}" = true ]; then
  # API 30+ qualified resources may name framework resources that the API 29 framework-res lacks
  # (material 1.6.0: @android:color/system_neutral1_*); the base resources then apply on every SDK.
  rm -rf "$aars"/main/*/res/*-v3[0-9]
  lib_res=("$aars"/main/*/res)
fi
if [ ${#lib_res[@]} -gt 0 ]; then
  { grep -rlZ --include='*.xml' -E '<id |<attr[^>]*name="android:|%</dimen>' "${lib_res[@]}" || true; } \
    | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
fi
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  if [ ${#lib_res[@]} -gt 0 ]; then
    { grep -rhoE --include='*.xml' '@\+?id/[A-Za-z0-9_.]+' "${lib_res[@]}" || true; } \
      | sed -E 's#@\+?id/##' | sort -u | sed -E 's#.*#  <item type="id" name="&"/>#'
  fi
  echo '</resources>'
} > "$ids_res/values/aar_ids.xml"

# 3. aapt: app res first (wins), then each AAR's res as an overlay (--auto-add-overlay).
#    --extra-packages: an R class for every AAR package with resources (their classes.jar has none;
#    aapt v1 puts ALL resources in each of them) and for OWN_PACKAGES.
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
extra=()
[ -n "$own_pkgs" ] && IFS=: read -r -a extra <<<"$own_pkgs"
for d in "$aars"/main/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] || continue          # no resources of its own or of others: no R class
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] || continue
  # An R class the app's sources already provide (e.g. androidx.lifecycle.runtime) must not be generated
  # again: javac would stop at the duplicate class.
  if [ -f "$base/src/main/java/${pkg//.//}/R.java" ]; then
    echo "aapt.sh: $pkg.R comes from src/main/java, not generated"
    continue
  fi
  extra+=("$pkg")
done
res_args+=(-S "$ids_res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra_joined=$(IFS=:; echo "${extra[*]}")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra_joined:+--extra-packages "$extra_joined"} \
  -J "$gen" \
  -F "$out/resources.ap_"
# The app's R: the first commit's own R.java is excluded from the compile by its relative path
# (com/meldevo/stickk/R.java, in every source root), so the generated one moves one folder down.
app_r=$gen/${app_pkg//.//}/R.java
mkdir -p "$gen/app/${app_pkg//.//}" && mv "$app_r" "$gen/app/${app_pkg//.//}/R.java"
echo "aapt.sh: $(find "$gen" -name R.java | wc -l) R classes, $(ls "$aars"/main | wc -l) main + $(ls "$aars"/test | wc -l) test AARs -> $out/resources.ap_"
