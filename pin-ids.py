#!/usr/bin/env python3
"""Writes target/res-pinned/values/{ids,public}.xml so that aapt gives every resource that the
given R.java names the value R.java has. Types that R.java has no slot for (and anim, whose slot
0x01 aapt keeps for attr) are pinned by one entry each to a slot that R.java leaves free.
Usage: pin-ids.py R.java out-dir res-dir..."""
import os, re, sys
import xml.etree.ElementTree as ET

rjava, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
src = open(rjava, encoding="utf-8").read()
given = {}  # type -> {name: value}
for m in re.finditer(r"class (\w+) \{(.*?)\n    \}", src, re.S):
    if m.group(1) == "styleable":
        body = m.group(2)
        for arr, items in re.findall(r"int\[\] (\w+) = \{([^}]*)\}", body):
            for i, item in enumerate(x.strip() for x in items.split(",")):
                if item.isdigit():  # an attr given by value: its name is in the index constant
                    name = re.search(r"int %s_(\w+) = %d;" % (arr, i), body).group(1)
                    given["attr"][name] = int(item)
        continue
    given[m.group(1)] = {n: int(v) for n, v in re.findall(r"int (\w+) = (\d+);", m.group(2))}

found = {}  # type -> {R name: resource name} of what is defined anywhere
def add(t, n):
    found.setdefault(t, {})[n.replace(".", "_")] = n
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "integer": "integer", "bool": "bool", "array": "array", "string-array": "array",
              "integer-array": "array", "plurals": "plurals", "fraction": "fraction",
              "drawable": "drawable"}
for d in res_dirs:
    for sub in sorted(os.listdir(d)):
        kind = sub.split("-")[0]
        for f in sorted(os.listdir(os.path.join(d, sub))):
            path = os.path.join(d, sub, f)
            if f.endswith(".xml"):
                text = open(path, encoding="utf-8", errors="replace").read()
                for n in re.findall(r"@\+id/([\w.]+)", text):
                    add("id", n)
            if kind != "values":
                add(kind, f.split(".")[0])
                continue
            for el in ET.parse(path).getroot().iter():
                name = el.get("name", "")
                if not name or name.startswith("android:"):
                    continue
                if el.tag in VALUE_TAGS:
                    add(VALUE_TAGS[el.tag], name)
                elif el.tag == "item" and el.get("type"):
                    add(el.get("type"), name)
                elif el.tag == "attr":
                    add("attr", name)

os.makedirs(os.path.join(out, "values"), exist_ok=True)
lines = []
slots = {}
for t, names in given.items():
    vals = names.values()
    if t != "anim" and vals:
        slots[t] = (min(vals) >> 16) & 0xff
free = [s for s in range(2, 0x40) if s not in slots.values()]
for t in sorted(found):
    pinned = sorted(n for n in given.get(t, {}) if n in found[t]) if t in slots else []
    for n in pinned:
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, found[t][n], given[t][n]))
    if not pinned:
        slot = slots.get(t) or free.pop(0)
        lines.append('<public type="%s" name="%s" id="0x7f%02xfff0"/>' % (t, found[t][sorted(found[t])[0]], slot))
ids = "".join('<item type="id" name="%s"/>\n' % n for n in sorted(found.get("id", ())))
open(os.path.join(out, "values", "ids.xml"), "w").write("<resources>\n%s</resources>\n" % ids)
open(os.path.join(out, "values", "public.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
