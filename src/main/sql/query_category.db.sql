CREATE TABLE query_category (_id INTEGER PRIMARY KEY, catid TEXT, cat_name TEXT);
INSERT INTO query_category (catid, cat_name) VALUES
  ('1', 'Diagnosis and testing'),
  ('2', 'Medicines and side effects'),
  ('3', 'Nutrition and growth'),
  ('4', 'Vaccination');
