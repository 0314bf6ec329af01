"""aapt v1 insists that attr is the package's first type (0x7f01....), but the app's R.java was made with attr at
0x7f04.... and anim at 0x7f01..... android_prep.py therefore hands aapt a public.xml with those two type bytes
swapped (swap_id), and this module swaps them back in aapt's output: in resources.arsc (type chunks, type names,
every reference), in each compiled XML file, and in the generated library R.java files."""
import re, struct, zipfile, os

A, B = 0x01, 0x04  # anim and attr, as R.java has them


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        return (v & 0xff00ffff) | ((B if (v >> 16) & 0xff == A else A) << 16)
    return v


def _swap_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def _value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):  # reference, attribute, dynamic reference / attribute
        _swap_u32(buf, off + 4)


def _chunks(buf, start, end):
    while start < end:
        typ, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, typ, hsize, size
        start += size


def _swap_pool_strings(buf, pool, i, j):
    """swaps two type names of equal length in place (attr <-> anim)"""
    hsize, count = struct.unpack_from('<H', buf, pool + 2)[0], struct.unpack_from('<I', buf, pool + 8)[0]
    flags, strings = struct.unpack_from('<I', buf, pool + 16)[0], struct.unpack_from('<I', buf, pool + 20)[0]
    offs = struct.unpack_from(f'<{count}I', buf, pool + hsize)
    def span(k):
        p = pool + strings + offs[k]
        if flags & 0x100:  # UTF-8: char count, byte count, bytes
            p += 2 if buf[p] & 0x80 else 1
            n = buf[p] & 0x7f; p += 2 if buf[p] & 0x80 else 1
            return p, n
        n = struct.unpack_from('<H', buf, p)[0]
        return p + 2, n * 2
    (pi, ni), (pj, nj) = span(i), span(j)
    assert ni == nj
    buf[pi:pi + ni], buf[pj:pj + nj] = bytes(buf[pj:pj + nj]), bytes(buf[pi:pi + ni])


def fix_arsc(data):
    buf = bytearray(data)
    _, _, size = struct.unpack_from('<HHI', buf, 0)
    for pkg, typ, hsize, psize in _chunks(buf, struct.unpack_from('<H', buf, 2)[0], size):
        if typ != 0x0200 or struct.unpack_from('<I', buf, pkg + 8)[0] != 0x7f:
            continue
        type_strings = pkg + struct.unpack_from('<I', buf, pkg + 268)[0]
        _swap_pool_strings(buf, type_strings, A - 1, B - 1)
        for c, ctyp, chs, csize in _chunks(buf, pkg + hsize, pkg + psize):
            if ctyp in (0x0201, 0x0202):  # type, typeSpec: the id byte follows the header
                tid = buf[c + 8]
                buf[c + 8] = B if tid == A else A if tid == B else tid
            if ctyp != 0x0201:
                continue
            assert buf[c + 9] & 0x03 == 0, 'sparse / 16-bit offsets not expected from aapt v1'
            count, entries = struct.unpack_from('<II', buf, c + 12)
            for k in range(count):
                o = struct.unpack_from('<I', buf, c + chs + 4 * k)[0]
                if o == 0xffffffff:
                    continue
                e = c + entries + o
                esize, eflags = struct.unpack_from('<HH', buf, e)
                if eflags & 0x0001:  # complex: parent, count, then name + Res_value each
                    _swap_u32(buf, e + 8)
                    n = struct.unpack_from('<I', buf, e + 12)[0]
                    for m in range(n):
                        _swap_u32(buf, e + esize + 12 * m)
                        _value(buf, e + esize + 12 * m + 4)
                else:
                    _value(buf, e + esize)
    return bytes(buf)


def fix_xml(data):
    buf = bytearray(data)
    for c, typ, hsize, size in _chunks(buf, struct.unpack_from('<H', buf, 2)[0], len(buf)):
        if typ == 0x0180:  # resource map: attr ids of the attribute names
            for off in range(c + hsize, c + size, 4):
                _swap_u32(buf, off)
        elif typ == 0x0102:  # start element: attributes carry a Res_value
            ext = c + hsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(acount):
                _value(buf, ext + astart + k * asize + 12)
        elif typ == 0x0104:
            _value(buf, c + hsize + 4)
    return bytes(buf)


def fix_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = fix_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = fix_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, path)


def fix_r_sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f == 'R.java':
                p = os.path.join(d, f)
                s = open(p).read()
                open(p, 'w').write(re.sub(r'0x7f0[14][0-9a-f]{4}', lambda m: '0x%08x' % swap_id(int(m.group(0), 16)), s))
