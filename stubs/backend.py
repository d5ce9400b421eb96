#!/usr/bin/env python3
"""Stand-in for the app's PHP backend (GCM_Config.BASE_URL), which is not here: a small HTTP
server on 127.0.0.1 for registerGCM.php, getCategories.php, setCategories.php and getNews.php.
Its categories and news come from backend.json beside it; the devices and the chosen categories
it is sent are kept in memory while it runs.

    python3 stubs/backend.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend.json")) as f:
    DATA = json.load(f)
devices = {}  # email -> gcm id
chosen = {}  # email -> chosen category ids


def status(ok):
    return {"status": "SUCCESS" if ok else "FAIL"}


def register(q):
    if not q.get("email") or not q.get("gcm_id"):
        return status(False)
    devices[q["email"]] = q["gcm_id"]
    return status(True)


def get_categories(q):
    return [{k: str(c[k]) for k in ("id", "cat_name", "parent_id", "cat_desc")} for c in DATA["categories"]]


def set_categories(q):
    if not q.get("email"):
        return status(False)
    chosen[q["email"]] = [c for c in q.get("cat", "").split(",") if c]
    return status(True)


def get_news(q):
    last = int(q.get("lastid") or 0)
    cats = set(chosen.get(q.get("email", ""), []))
    return [{k: str(n[k]) for k in ("nid", "title", "message", "emotion", "link", "time", "cat_id")}
            for n in DATA["news"]
            if n["nid"] > last and (not cats or cats & set(str(n["cat_id"]).split(",")))]


PAGES = {"registerGCM.php": register, "getCategories.php": get_categories,
         "setCategories.php": set_categories, "getNews.php": get_news}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        page = PAGES.get(url.path.strip("/"))
        if page is None:
            self.send_error(404)
            return
        body = json.dumps(page(dict(parse_qsl(url.query)))).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
